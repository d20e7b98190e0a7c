/*
 * Defines the contract for record handlers: read fills a given record from a reader, with a header
 * record available, and write sends that record to a writer.
 */
package imaging.engine.formats.wmf.io.core.codec2;

import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;

public abstract class AbstractRecordHandler
{
    public abstract void read(BaseRecord record, RecordReader reader, LongShortRecord header);

    public abstract void write(BaseRecord record, RecordWriter writer);
}
