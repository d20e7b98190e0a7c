/*
 * Stores the item of a single-reference record in the controller's text state under the record's
 * value. It uses the same setRange store as OffsetOp, and the progress flag is not read.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.SingleRefHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SetRangeOp extends RenderOp {
	@Override
	public void apply(BaseRecord record, boolean progress, TileWorker controller) {
		// Only SingleRefHolder records reach the store; others throw an ArgumentException built
		// from both class names.
		SingleRefHolder record2 = Conversions.castNullable(record, SingleRefHolder.class);
		if(record2 == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
		// The brush (the item) is stored under the record's index, replacing what stood there.
		controller.getController().getTextState().setRange(record2.getValue(), record2.getItem());
	}
}
