package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;

/**
 * Reads and writes the fields of one kind of record. Each handler accepts only its own record
 * type and rejects any other with an ArgumentException; the registry maps record types to their
 * handler classes.
 */
public abstract class RecordHandler {

    /** Fills record from reader; parent is the record that holds it. */
    public abstract void read(BaseRecord record, RecordReader reader, LongShortRecord parent);

    /** Writes the fields of record to writer. */
    public abstract void write(BaseRecord record, RecordWriter writer);
}
