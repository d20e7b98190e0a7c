/*
 * Handles a record holding one array of points. The progress pass reports each point to the worker
 * in order. The drawing pass converts the array and adds it to the controller as one filled
 * polyline.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.VectorArrayRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.drawing.internal.impl.helpers.PointConverter;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Point2;

public class ListOp extends RenderOp {
	@Override
	public void apply(BaseRecord record, boolean progress, TileWorker controller) {
		// A record of another type throws an ArgumentException naming this handler and the
		// record's class.
		VectorArrayRecord record2 = Conversions.castNullable(record, VectorArrayRecord.class);
		if(record2 == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
		Point2[] points = record2.getVectors();
		if(progress) {
			for(int i = 0; i < points.length; i++) {
				controller.onPointer(points[i]);
			}
		} else {
			// Conversion through PointConverter.toPointArray happens only here; the progress pass
			// works on the record's own Point2 values.
			controller.getController().addFilledPolyline(PointConverter.toPointArray(points));
		}
	}
}
