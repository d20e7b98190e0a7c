/*
 * Reads and writes a LabeledRecord as a reference point, a length, a rows word, an optional
 * four-word rectangle, a codepage string and an optional run of shorts. Read uses the header to
 * decide whether the trailing shorts are present. Write emits them whenever the record holds them.
 */
package imaging.engine.formats.wmf.io.core.codec2;

import app.forms.imaging.drawing.Rect2;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LabeledRecord;
import app.forms.core.records.LongShortRecord;

public class LabeledRecordHandler extends AbstractRecordHandler
{
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord header)
    {
        LabeledRecord labeledRecord = Conversions.castNullable(record, LabeledRecord.class);
        if (labeledRecord == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        }

        labeledRecord.setRef(reader.readPoint());
        labeledRecord.setTotal(reader.readShort());
        labeledRecord.setRows(reader.readUInt16());
        // The rectangle is present only when rows is 2 or 4, and write tests the same two values,
        // so both sides agree on the layout.
        if (labeledRecord.getRows() == 2 || labeledRecord.getRows() == 4)
        {
            labeledRecord.setHandle(new Rect2(reader.readUInt16(), reader.readUInt16(), reader.readUInt16(), reader.readUInt16()));
        }

        // The one-element array is passed to readFixedString, and its element 0 afterwards becomes
        // the record's mode.
        byte[] mode = {0};
        labeledRecord.setLabel(reader.readFixedString(labeledRecord.getTotal(), mode));
        labeledRecord.setMode(mode[0]);

        // Compares the unread bytes with the header value doubled. With a value of 20 and 30 bytes
        // left, 30 < 40, so total shorts are read as levels. With 50 bytes left they are skipped.
        if (reader.getStreamLength() - reader.getPosition() < (header.getTimestamp() << 1))
        {
            labeledRecord.setLevels(reader.readShorts(labeledRecord.getTotal()));
        }
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer)
    {
        LabeledRecord labeledRecord = Conversions.castNullable(record, LabeledRecord.class);
        if (labeledRecord == null)
        {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        }

        writer.writeCellRef(labeledRecord.getRef());
        // The count written is the label's length cast to short, which keeps only its low 16 bits,
        // not the total read earlier.
        writer.writeShort((short) labeledRecord.getLabel().length());
        writer.writeWord(labeledRecord.getRows());
        if (labeledRecord.getRows() == 2 || labeledRecord.getRows() == 4)
        {
            writer.writeWord(labeledRecord.getHandle().getLeft());
            writer.writeWord(labeledRecord.getHandle().getY());
            writer.writeWord(labeledRecord.getHandle().getWidth());
            writer.writeWord(labeledRecord.getHandle().getHeight());
        }

        writer.writeCodepageString(labeledRecord.getLabel(), labeledRecord.getMode());
        // Levels are written only when present, so a record read without them gets no trailing
        // shorts.
        if (labeledRecord.getLevels() != null)
        {
            writer.writeShorts(labeledRecord.getLevels());
        }
    }
}
