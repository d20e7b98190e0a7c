/*
 * Reads and writes a RankedRecord as four consecutive 16-bit fields: depth and index as unsigned
 * words, then rank and kind as signed shorts. Each method rejects a record that is not a
 * RankedRecord with an ArgumentException naming the handler's and the record's classes, before
 * touching the stream.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.RankedRecord;

public class RectHandler extends RecordHandler {
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord lsRecord) {
        RankedRecord rankedRecord = Conversions.castNullable(record, RankedRecord.class);
        if (rankedRecord == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                ReferenceUtil.classOf(this).getName(), " don't read object ",
                ReferenceUtil.classOf(record).getName()));
        } else {
            // Depth and index use readUInt16, which pairs with writeWord on output; rank and kind
            // use readShort, which pairs with writeShort.
            rankedRecord.setDepth(reader.readUInt16());
            rankedRecord.setIndex(reader.readUInt16());
            rankedRecord.setRank(reader.readShort());
            rankedRecord.setKind(reader.readShort());
        }
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer) {
        RankedRecord rankedRecord = Conversions.castNullable(record, RankedRecord.class);
        if (rankedRecord == null) {
            throw new ArgumentException(StringUtils2.concatAll(
                ReferenceUtil.classOf(this).getName(), " don't write object ",
                ReferenceUtil.classOf(record).getName()));
        } else {
            // The order must stay depth, index, rank, kind to match read; swapping any two would
            // make a written record read back with those values exchanged.
            writer.writeWord(rankedRecord.getDepth());
            writer.writeWord(rankedRecord.getIndex());
            writer.writeShort(rankedRecord.getRank());
            writer.writeShort(rankedRecord.getKind());
        }
    }
}
