/*
 * Reads and writes a LengthHolder record whose whole payload is one unsigned 16-bit length.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LengthHolder;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class IntSerializer extends RecordHandler {
    @Override
    public void read(BaseRecord entry, RecordReader stream, LongShortRecord table) {
        LengthHolder nd = Conversions.castNullable(entry, LengthHolder.class);
        // The type check comes first, so a record of the wrong type fails without consuming any
        // stream bytes.
        if(nd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(entry).getName()));
        }
        // Read as unsigned, the value lies in 0 to 65535, so the two bytes 0xFFFF give 65535, not
        // -1.
        nd.setLength(stream.readUInt16());
    }
    @Override
    public void write(BaseRecord entry, RecordWriter stream) {
        LengthHolder nd = Conversions.castNullable(entry, LengthHolder.class);
        if(nd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(entry).getName()));
        }
        // The same length goes back as a 16-bit word, so only values in the range the reader
        // produces come back unchanged.
        stream.writeWord(nd.getLength());
    }
}
