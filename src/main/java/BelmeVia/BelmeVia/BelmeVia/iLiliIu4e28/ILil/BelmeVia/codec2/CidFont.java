/*
 * Reads and writes one unsigned 16-bit value held in an IntLeaf, and rejects any other record type
 * with an ArgumentException. When the info timestamp is above 4, read takes a second 16-bit word
 * and throws it away. Write emits only the one word at any timestamp.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntLeaf;
import app.forms.core.records.LongShortRecord;

import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

public class CidFont extends AbstractRecordHandler
{
    public CidFont()  { }

    @Override
    public void read( final BaseRecord record, final RecordReader reader, LongShortRecord info )
    {
        IntLeaf dr = castNullable(record, IntLeaf.class);
        // A null cast result stops the read before any bytes are taken, and the message names this
        // handler class and the record's class.
        if (dr == null)
            throw new ArgumentException(concatAll(classOf(this).getName()," don't read object ",classOf(record).getName()));

        dr.setValue(reader.readUInt16());
        // With a timestamp of 5 or more, this word is read only to move the reader past it, and
        // its value is dropped.
        if(info.getTimestamp() > 4) reader.readUInt16();
    }

    @Override
    public void write( final BaseRecord record, final RecordWriter writer )
    {
        IntLeaf dr = castNullable(record, IntLeaf.class);
        if (dr == null)
            throw new ArgumentException(concatAll(classOf(this).getName()," don't write object ",classOf(record).getName()));

        writer.writeWord(dr.getValue());
    }
}
