/*
 * Reads and writes an IntPair as two consecutive 16-bit values, first then second. read stores
 * them through readUInt16 and write emits them with writeWord. Both methods throw an
 * ArgumentException when the record does not cast to IntPair.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntPair;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ScalarPairCodec
extends RecordHandler
{
	@Override
	public void read(BaseRecord record, RecordReader reader, LongShortRecord it)
	{
		// The cast check comes first, so a record of the wrong type fails with a message naming
		// this handler and that record's class instead of failing partway through a read.
		IntPair pair = Conversions.castNullable(record, IntPair.class);
		if (pair == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
		}
		
		// First precedes second in the stream, and the pair takes two 16-bit values, four bytes in
		// total.
		pair.setFirst(reader.readUInt16());
		pair.setSecond(reader.readUInt16());
	}

	@Override
	public void write(BaseRecord record, RecordWriter writer)
	{
		IntPair pair = Conversions.castNullable(record, IntPair.class);
		if (pair == null) {
			throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
		}
		
		writer.writeWord(pair.getFirst());
		writer.writeWord(pair.getSecond());
	}
}
