package app.forms.lib.format.io.handlers.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LabeledRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.drawing.internal.impl.encoding.FontFactory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2.RecordHandler;

/**
 * Handler for the WMF EXTTEXTOUT record (LabeledRecord): the reference point, the string length,
 * the options (kept as rows), the clipping or opaquing rectangle when the options hold
 * ETO_OPAQUE or ETO_CLIPPED (6), the string padded to a word (its pad byte kept as mode) and, when
 * the record holds them, one 16-bit advance per character (levels).
 */
public class PriorityCodec extends RecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord parent)
    {
        LabeledRecord text = Conversions.castNullable(record, LabeledRecord.class);
        if (text == null)
        {
            // Any other record type is refused rather than read as text.
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't read object ", ReferenceUtil.classOf(record).getName()));
        }
        text.setRef(reader.readPoint().duplicate());
        text.setTotal(reader.readShort());
        text.setRows(reader.readUInt16());
        // words so far: the 3-word record header, the point, the length and the options
        long words = 3 + 2 + 1 + 1;
        if ((text.getRows() & 6) != 0)
        {
            text.setHandle(reader.readRectFlipped().copy());
            words += 4;
        }
        // readFixedString stores the string's pad byte in pad[0].
        byte[] pad = {0};
        text.setLabel(reader.readFixedString(text.getTotal(), pad));
        text.setMode(pad[0]);
        // The string takes whole words: a length of 5 takes 3.
        words += (text.getTotal() + 1) / 2;
        // The parent's getTimestamp is taken as the record's size in words; the words left hold
        // the advances.
        long left = parent.getTimestamp() - words;
        if (left > 0)
        {
            // At most one advance per character is read.
            text.setLevels(reader.readShorts((int) Math.min(left, text.getTotal())));
        }
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        LabeledRecord text = Conversions.castNullable(record, LabeledRecord.class);
        if (text == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't write object ", ReferenceUtil.classOf(record).getName()));
        }
        writer.writeCellRef(text.getRef().duplicate());
        // the length counts the string's bytes in the code page the string is written in
        writer.writeShort((short) FontFactory.fromId(1250).encodeString(text.getLabel()).length);
        writer.writeWord(text.getRows());
        // The same mask as read, so the rectangle is written exactly when read expects one.
        if ((text.getRows() & 6) != 0)
        {
            writer.writeRectTransposed(text.getHandle());
        }
        writer.writeCodepageString(text.getLabel(), text.getMode());
        // Advances are written only when present, so a record read without them is written back
        // without them.
        if (text.getLevels() != null)
        {
            writer.writeShorts(text.getLevels());
        }
    }
}
