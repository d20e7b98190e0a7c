/*
 * Reads and writes a TexturedIntValue. Read first lets the base bitmap-record handler read its
 * part, then reads unsigned 16-bit height and width, then decodes bitmap data into a new Texture.
 * Width and the info timestamp are passed to BitmapRecordCodec.readBitmap, so both words have to
 * be read before the bitmap. Write emits height, width and the texture, and does not call the
 * superclass write.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.Texture;
import app.forms.core.records.TexturedIntValue;

import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

public class ReadWriteHandler extends AbstractBitmapRecordHandler
{
    public ReadWriteHandler()  { }

    @Override
    public void read( final BaseRecord record, final RecordReader reader, LongShortRecord info )
    {
        TexturedIntValue intValue = castNullable(record, TexturedIntValue.class);
        if (intValue == null)
            throw new ArgumentException(concatAll(classOf(this).getName()," don't read object ",classOf(record).getName()));
        // The type check comes before super.read, so a wrong record type fails before the base
        // class reads any bytes.
        super.read(record, reader, info);
        intValue.setHeight(reader.readUInt16());
        intValue.setWidth(reader.readUInt16());
        // A fresh Texture replaces any earlier one and is passed to readBitmap as its target.
        intValue.setTexture(new Texture());
        BitmapRecordCodec.readBitmap(intValue.getTexture(), reader, intValue.getWidth(), info.getTimestamp());
    }

    @Override
    public void write( final BaseRecord record, final RecordWriter writer )
    {
        TexturedIntValue intValue = castNullable(record, TexturedIntValue.class);
        if (intValue == null)
            throw new ArgumentException(concatAll(classOf(this).getName()," don't write object ",classOf(record).getName()));

        writer.writeWord(intValue.getHeight());
        writer.writeWord(intValue.getWidth());
        BitmapRecordCodec.writeBitmap(intValue.getTexture(), writer);
    }
}
