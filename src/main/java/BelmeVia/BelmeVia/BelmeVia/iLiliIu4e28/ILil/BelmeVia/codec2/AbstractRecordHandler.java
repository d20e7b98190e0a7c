package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;

/**
 * Base of the record handlers: read fills an existing record from the reader, given the record's
 * header, and write emits the record's fields in the same order.
 */
public abstract class AbstractRecordHandler extends RecordHandler {
    /**
     * The record passed in is filled in place and nothing is returned. The header comes from the
     * caller.
     */
    public abstract void read(BaseRecord record, RecordReader reader, LongShortRecord header);

    /**
     * A handler whose records carry no fields of their own in the stream writes nothing.
     */
    public void write(BaseRecord record, RecordWriter writer) {
    }
}
