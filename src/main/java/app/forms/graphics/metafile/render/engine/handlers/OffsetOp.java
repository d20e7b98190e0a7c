/*
 * Stores a byte-array record's codec in the text state under the record's value. The progress flag
 * is ignored, so the store happens in every pass.
 */
package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ByteArrayHolder;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class OffsetOp extends RenderOp {
	@Override
	public void apply(BaseRecord record, boolean progress, TileWorker controller) {
		// A record of another type gets an ArgumentException whose message joins this class name,
		// " don't render object " and the record's class name.
		ByteArrayHolder record2 = Conversions.castNullable(record, ByteArrayHolder.class);
		if(record2 == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
		// The same object-table store as SetRangeOp, with the font (the codec value) as the
		// object.
		controller.getController().getTextState().setRange(record2.getValue(), record2.getCodec());
	}
}
