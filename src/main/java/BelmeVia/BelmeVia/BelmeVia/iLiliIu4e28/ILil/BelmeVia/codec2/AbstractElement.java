/*
 * A record handler whose read and write bodies are empty, so a record sent here takes no bytes
 * from the reader, writes none, and its fields are left as they were.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;

public class AbstractElement extends AbstractRecordHandler
{
    public AbstractElement() { }

    @Override
    public void read( final BaseRecord record, final RecordReader reader, LongShortRecord info )
    {
    }

    @Override
    public void write( final BaseRecord record, final RecordWriter writer )
    {
    }
}
