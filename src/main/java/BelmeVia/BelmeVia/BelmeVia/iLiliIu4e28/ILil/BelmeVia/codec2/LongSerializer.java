package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.PixelStreamWrapper;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Codec for an PixelStreamWrapper record whose payload is one 32-bit signed integer.
 */
public class LongSerializer extends RecordHandler {
    @Override
    public void read(BaseRecord entry, RecordReader stream, LongShortRecord table) {
        // Any record that is not an PixelStreamWrapper, including null, is rejected before the stream is
        // touched, so no bytes are consumed.
        PixelStreamWrapper record = Conversions.castNullable(entry, PixelStreamWrapper.class);
        if(record == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(entry).getName()));
        }
        // Reads four bytes; the value keeps its sign, unlike the unsigned 16-bit reads in sibling
        // codecs.
        record.setValue(stream.readInt());
    }
    @Override
    public void write(BaseRecord entry, RecordWriter stream) {
        PixelStreamWrapper record = Conversions.castNullable(entry, PixelStreamWrapper.class);
        if(record == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(entry).getName()));
        }
        stream.writeInt(record.getValue());
    }
}
