/*
 * A handler whose read and write have empty bodies, so this record type takes no input bytes,
 * produces no output, and leaves the record unchanged.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;

public class TransformRecord extends AbstractRecordHandler
{

    @Override
    public void read( final BaseRecord record, final RecordReader reader, LongShortRecord info )
    {
    }

    @Override
    public void write( final BaseRecord record, final RecordWriter writer )
    {
    }

}
