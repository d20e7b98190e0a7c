/*
 * Converts a rectangle record to and from four 16-bit signed values stored in the order top,
 * right, left, bottom. Write emits the same order through one writeShorts call, so a record
 * written here reads back with each side in its own field.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.ExtendedRect;
import app.forms.core.records.LongShortRecord;

public class RectangleRecordHandler extends RecordHandler
{
	@Override
	public void read(BaseRecord obj, RecordReader reader, LongShortRecord record)
	{
		// The cast target is the records-package type named AbstractRecordHandler, not a handler
		// in this package, and any obj not of that type is refused.
		app.forms.core.records.AbstractRecordHandler rect = Conversions.castNullable(obj, app.forms.core.records.AbstractRecordHandler.class);
		if (rect != null)
		{
			rect.setTop(reader.readShort());
			rect.setRight(reader.readShort());
			rect.setLeft(reader.readShort());
			rect.setBottom(reader.readShort());
		}
		else
		{
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(obj).getName()));
		}
	}

	@Override
	public void write(BaseRecord obj, RecordWriter writer)
	{
		app.forms.core.records.AbstractRecordHandler rect = Conversions.castNullable(obj, app.forms.core.records.AbstractRecordHandler.class);
		if (rect != null)
		{
			// The array order must stay in step with the setter order in read.
			writer.writeShorts(new short[]{rect.getTop(), rect.getRight(), rect.getLeft(), rect.getBottom()});
		}
		else
		{
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(obj).getName()));
		}
	}
}
