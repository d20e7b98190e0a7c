/*
 * Rescales the state's minimum size by two ratios taken from the record and hands the result back
 * to the state. Width is scaled by bottom over left, and height by right over top. The progress
 * flag is not read.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.AbstractRecordHandler;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.render.graphics.image.PathShape;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.internal.port.system.geometry.Dimension;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ScaleOp extends RenderOp {
	@Override
	public void apply(BaseRecord record, boolean progress, TileWorker controller) {
		// Only AbstractRecordHandler records are accepted; any other type throws an ArgumentException.
		AbstractRecordHandler record2 = Conversions.castNullable(record, AbstractRecordHandler.class);
		if(record2 == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
		PathShape state = controller.getController().getState();
		Dimension dimension2 = state.getMinSize();
		// Multiplying before dividing keeps the ratio exact where it can be: width 100, bottom 3,
		// left 2 give 300 / 2 = 150.
		dimension2.setWidth(dimension2.getWidth() * record2.getBottom() / record2.getLeft());
		// Height scales the same way: height 40, right 5, top 4 give 200 / 4 = 50.
		dimension2.setHeight(dimension2.getHeight() * record2.getRight() / record2.getTop());
		// Both axes are updated on dimension2 before it is passed to copyMinSizeTo.
		state.copyMinSizeTo(dimension2);
	}
}
