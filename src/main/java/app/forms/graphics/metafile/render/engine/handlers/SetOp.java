package app.forms.graphics.metafile.render.engine.handlers;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.MetadataStream;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.internal.core.tiles.TileWorker;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SetOp extends RenderOp {
	@Override
	public void apply(BaseRecord record, boolean progress, TileWorker controller) {
		// Only MetadataStream records are accepted; any other type throws an ArgumentException.
		MetadataStream record2 = Conversions.castNullable(record, MetadataStream.class);
		if(record2 == null)
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't render object ", ReferenceUtil.classOf(record).getName()));
		// The object under the record's value becomes the selected one of its kind.
		controller.getController().getTextState().setValue(record2.getValue());
	}
}
