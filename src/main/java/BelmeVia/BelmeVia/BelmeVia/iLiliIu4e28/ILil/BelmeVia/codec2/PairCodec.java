/*
 * Copies two 16-bit fields of an IntPairHolder to and from the stream, high first then low, in
 * both read and write; a record of any other type is rejected with an ArgumentException that names
 * this handler and the record's class.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntPairHolder;
import app.forms.core.records.LongShortRecord;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class PairCodec extends AbstractRecordHandler {
    @Override
    public void read(BaseRecord value, RecordReader reader, LongShortRecord record) {
        IntPairHolder pair = Conversions.castNullable(value, IntPairHolder.class);
        if (pair == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(value).getName()));
        }
        // High must be read before low because write emits them in that order; swapping either
        // pair alone would exchange the two values on a round trip.
        pair.setHigh(reader.readUInt16());
        pair.setLow(reader.readUInt16());
    }

    @Override
    public void write(BaseRecord object, RecordWriter writer) {
        IntPairHolder pair = Conversions.castNullable(object, IntPairHolder.class);
        if (pair == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(object).getName()));
        }
        writer.writeWord(pair.getHigh());
        writer.writeWord(pair.getLow());
    }
}
