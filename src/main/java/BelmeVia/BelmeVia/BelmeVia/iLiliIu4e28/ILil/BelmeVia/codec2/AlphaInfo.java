/*
 * Moves the reference of a SimpleRecord between a record stream and the record: read stores a
 * point taken from the reader, and write hands the stored reference to the writer as a cell
 * reference. Each method rejects any other record type with ArgumentException before it touches
 * the stream.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.RefHolder;
import app.forms.core.records.SimpleRecord;

/**
 * Record handler that reads and writes the reference of a SimpleRecord.
 */
public class AlphaInfo extends AbstractRecordHandler {

    /**
     * Ignores the header argument and reads one point and nothing else from the reader.
     */
    @Override
    public void read(BaseRecord record, RecordReader reader, LongShortRecord header) {
        RefHolder sr = Conversions.castNullable(record, SimpleRecord.class);

        // A record that is not a SimpleRecord yields null from the cast and fails here before any
        // data is read.
        if (sr == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't read object ",
                ReferenceUtil.classOf(record).getName()));
        }

        // A point is read and copied with duplicate before it is stored as the reference.
        sr.setRef(reader.readPoint().duplicate());
    }

    @Override
    public void write(BaseRecord record, RecordWriter writer) {
        RefHolder sr = Conversions.castNullable(record, SimpleRecord.class);

        if (sr == null) {
            throw new ArgumentException(StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(),
                " don't write object ",
                ReferenceUtil.classOf(record).getName()));
        }

        // The writer receives the result of duplicate, not the reference object that the record
        // holds.
        writer.writeCellRef(sr.getRef().duplicate());
    }
}
