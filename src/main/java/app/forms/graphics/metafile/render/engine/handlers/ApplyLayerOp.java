/*
 * Turns a record holding an inner value and two points into path work. In the progress pass it
 * only passes the inner value to the worker's bounds. Otherwise it adds an arc segment to the path
 * builder and then sets the builder's transform from the first point.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.DualRefHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.render.engine.model.builder.PathBuilder;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Point2;

public class ApplyLayerOp extends RenderOp {
	@Override
	public void apply(BaseRecord record, boolean progress, TileWorker controller) {
		// castNullable yields null for a record of another type, and the next check turns that
		// into an ArgumentException naming both classes.
		DualRefHolder record2 = Conversions.castNullable(record, DualRefHolder.class);
		if(record2 == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
		if(progress) {
			controller.applyBounds(record2.getInner());
		} else {
			Point2 position = record2.getFirst();
			PathBuilder executor = controller.getController();
			executor.addArcSegment(record2.getInner(), record2.getSecond(), position);
			// setTransform runs only after addArcSegment, taking the plain form of the same first
			// point.
			executor.setTransform(Point2.toPlain(position));
		}
	}
}
