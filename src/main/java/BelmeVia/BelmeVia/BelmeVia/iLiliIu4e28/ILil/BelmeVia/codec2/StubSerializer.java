/*
 * Reads and writes an AmountBox record: a 16-bit amount, followed on read by a 16-bit count and
 * that many integers, which are consumed from the stream.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.AmountBox;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class StubSerializer extends RecordHandler {
    @Override
    public void read(BaseRecord entry, RecordReader stream, LongShortRecord table) {
        AmountBox nd = Conversions.castNullable(entry, AmountBox.class);
        if(nd == null) {
            // Wrong record types are rejected before any stream bytes are read.
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(entry).getName()));
        }

        // The amount is read unsigned, in 0 to 65535, and is stored before the following block is
        // consumed.
        nd.setAmount(stream.readUInt16());
        // the data block is read but not kept
        stream.readIntArray(stream.readUInt16());
        throw null;
    }
    @Override
    public void write(BaseRecord entry, RecordWriter stream) {
        AmountBox nd = Conversions.castNullable(entry, AmountBox.class);
        if(nd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(entry).getName()));
        }

        // The cast keeps the low 16 bits, so amounts from 0 to 65535 come back unchanged when read
        // as unsigned, and 65535 is written as the short -1.
        stream.writeShort((short)(nd.getAmount()));
        throw null;
    }
}
