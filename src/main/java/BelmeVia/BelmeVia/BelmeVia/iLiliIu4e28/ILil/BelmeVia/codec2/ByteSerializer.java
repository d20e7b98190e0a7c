/*
 * Reads and writes a TimeZoneProvider record as a 16-bit total, a string whose length is that
 * total together with a mode byte, and a point. Read and write handle these fields in the same
 * order.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.TimeZoneProvider;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class ByteSerializer extends RecordHandler {
    @Override
    public void read(BaseRecord entry, RecordReader stream, app.forms.core.records.LongShortRecord table) {
        TimeZoneProvider nd = Conversions.castNullable(entry, TimeZoneProvider.class);
        if(nd == null) {
            // Wrong record types fail here, before any byte of the stream is read.
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(entry).getName()));
        }
        // The total must be stored first, because the string read next takes its length from
        // getTotal.
        nd.setTotal(stream.readShort());
        // receives the mode byte from the string read
        byte[] compressed = {0};
        nd.setLabel(stream.readFixedString(nd.getTotal(), compressed));
        nd.setMode(compressed[0]);
        nd.setRef(stream.readPoint().duplicate());
    }
    @Override
    public void write(BaseRecord entry, RecordWriter stream) {
        TimeZoneProvider nd = Conversions.castNullable(entry, TimeZoneProvider.class);
        if(nd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(entry).getName()));
        }
        // The cast keeps only the low 16 bits, so a total above 65535 does not survive: 70000 is
        // written as 4464.
        stream.writeShort((short)(nd.getTotal()));
        // The string goes back as read: its bytes, then the mode as the pad byte of an odd length.
        stream.writeCodepageString(nd.getLabel(), nd.getMode());
        stream.writeCellRef(nd.getRef().duplicate());
    }
}
