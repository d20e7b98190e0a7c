/*
 * Handles a record holding a grid of points whose rows may differ in length. The progress pass
 * reports each point to the worker one at a time, row by row. The drawing pass converts the whole
 * grid and adds it to the controller as one batch of polygons.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.MatrixHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.drawing.internal.impl.helpers.PointConverter;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.drawing.Point2;

public class BatchOp extends RenderOp {
	@Override
	public void apply(BaseRecord record, boolean progress, TileWorker controller) {
		// Any record that is not a MatrixHolder stops here with an ArgumentException, before any
		// point is read.
		MatrixHolder record2 = Conversions.castNullable(record, MatrixHolder.class);
		if(record2 == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
		Point2[][] positions2 = record2.getCells();
		if(progress) {
			for(int i = 0; i < positions2.length; i++) {
				// The inner bound uses each row's own length, so rows of different sizes are all
				// walked fully.
				for(int j = 0; j < positions2[i].length; j++) {
					controller.onPointer(positions2[i][j]);
				}
			}
		} else {
			// The whole grid goes through PointConverter.toPointGrid in one call, so nothing is
			// reported point by point in this branch.
			controller.getController().addPolygonsBatch(PointConverter.toPointGrid(positions2));
		}
	}
}
