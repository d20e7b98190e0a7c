/*
 * Reads and writes a palette of integer indices held by the service of a ServiceRefHolder record.
 * On read, the base bitmap fields come first, then a fixed 0x0300 marker, a 16-bit count and that
 * many integers. Write emits the marker, the count and the integers from the service's current
 * indices array.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.ServiceRefHolder;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.core.lib.engine.exceptions.PdfFormatException;

public class PaletteSerializer extends AbstractBitmapRecordHandler {
    @Override
    public void read(BaseRecord entry, RecordReader stream, LongShortRecord table) {
        ServiceRefHolder nd = Conversions.castNullable(entry, ServiceRefHolder.class);
        if(nd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(entry).getName()));
        }
        // The type check runs before the base fields are read, so a wrong record consumes nothing.
        super.read(entry, stream, table);
        // 768 is 0x0300, and any other value stops the read with a format error before the count
        // is read.
        if(stream.readUInt16() != 768) {
            throw new PdfFormatException("Palette start mast be 0x0300");
        }
        int len = stream.readUInt16();
        nd.getService().setIndices(stream.readIntArray(len));
    }
    @Override
    public void write(BaseRecord entry, RecordWriter stream) {
        ServiceRefHolder nd = Conversions.castNullable(entry, ServiceRefHolder.class);
        if(nd == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(entry).getName()));
        }
        stream.writeShort((short) 768);
        // The count is the array length written as a 16-bit word, so it must stay below 65536 to
        // match the unsigned count the reader takes.
        stream.writeWord(nd.getService().getIndices().length);
        stream.writeInts(nd.getService().getIndices());
    }
}
