/*
 * Record handler whose read and write do nothing, so a record it handles consumes no input bytes,
 * produces no output bytes and is left unchanged.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;

public class NoOpRecordHandler extends AbstractRecordHandler
{
    @Override
    public void read(BaseRecord o, RecordReader recordIO, LongShortRecord header)
    {
    }

    @Override
    public void write(BaseRecord o, RecordWriter recordIO)
    {
    }
}
