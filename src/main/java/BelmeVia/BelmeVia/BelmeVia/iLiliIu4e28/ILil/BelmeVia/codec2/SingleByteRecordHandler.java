/*
 * Converts a SizedMask to and from a stream as a packed size plus one mask byte, reading both
 * through readPackedInt and writing both through writeInt24WithByte.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.SizedMask;

public class SingleByteRecordHandler extends RecordHandler
{
	@Override
	public void read(BaseRecord obj, RecordReader reader, LongShortRecord record)
	{
		SizedMask rec = Conversions.castNullable(obj, SizedMask.class);
		if (rec != null)
		{
			// val is a one-element out-parameter: whatever readPackedInt leaves in val[0] becomes
			// the mask, and the mask stays 0 if the call does not set it.
			byte[] val = new byte[]{0};
			rec.setSize(reader.readPackedInt(val));
			rec.setMask(val[0]);
		}
		else
		{
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(obj).getName()));
		}
	}

	@Override
	public void write(BaseRecord obj, RecordWriter writer)
	{
		SizedMask rec = Conversions.castNullable(obj, SizedMask.class);
		if (rec != null)
		{
			// Size and mask go out in a single call, mirroring the single readPackedInt call in
			// read.
			writer.writeInt24WithByte(rec.getSize(), rec.getMask());
		}
		else
		{
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(obj).getName()));
		}
	}
}
