/*
 * Read stores the word through setFallback, while write emits the record's getValue. Any record
 * that is not a MetadataStream is rejected in either direction with an ArgumentException.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.MetadataStream;
import app.forms.core.records.LongShortRecord;

import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

/**
 * Handles a MetadataStream as a single unsigned 16-bit word.
 */
public class SingleValueHandler extends AbstractRecordHandler
{
    public SingleValueHandler()  { }

    @Override
    public void read( final BaseRecord record, final RecordReader reader, LongShortRecord info )
    {
        MetadataStream dr = castNullable(record, MetadataStream.class);
        if (dr == null)
            throw new ArgumentException(concatAll(classOf(this).getName()," don't read object ",classOf(record).getName()));

        // The word goes in through setFallback, but write takes getValue, so the written word is
        // not read back from this stored field.
        dr.setFallback(reader.readUInt16());
    }

    @Override
    public void write( final BaseRecord record, final RecordWriter writer )
    {
        MetadataStream dr = castNullable(record, MetadataStream.class);
        if (dr == null)
            throw new ArgumentException(concatAll(classOf(this).getName()," don't write object ",classOf(record).getName()));

        // writeWord emits the same 16-bit width that read consumed.
        writer.writeWord(dr.getValue());
    }
}
