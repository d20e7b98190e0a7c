/*
 * Accepts only IntHolderB records and cannot finish in either direction. Read stores one unsigned
 * 16-bit word as the holder's value. It then reads a second word, uses it as a seek offset with
 * origin argument 1, and throws NullPointerException. Write throws NullPointerException as soon as
 * the type check passes.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.IntHolderB;
import app.forms.core.records.LongShortRecord;

import static app.forms.common.runtime.interop.system.core.StringUtils2.concatAll;
import static app.forms.common.runtime.interop.system.core.ReferenceUtil.classOf;
import static app.forms.core.common.lang.base.types.Conversions.castNullable;

public class ThrowingHandler extends AbstractRecordHandler
{
    public ThrowingHandler()  { }

    @Override
    public void read( final BaseRecord record, final RecordReader reader, LongShortRecord info )
    {
        IntHolderB holder = castNullable(record, IntHolderB.class );
        if( holder == null )
            throw new ArgumentException(concatAll(classOf(this).getName()," don't read object ",classOf(record).getName()));

        holder.setValue(reader.readUInt16());

        // The second word serves only as the seek offset. The holder's value is already set before
        // the exception leaves this method.
        reader.getInput().seek(reader.readUInt16(), 1);

        // reading this record is not supported past this point
        throw new NullPointerException();
    }

    @Override
    public void write( final BaseRecord record, final RecordWriter writer )
    {
        // Only the type is checked, and nothing is written before the exception.
        if (castNullable(record, IntHolderB.class) == null)
            throw new ArgumentException(concatAll(classOf(this).getName()," don't write object ",classOf(record).getName()));

        // writing this record is not supported
        throw new NullPointerException();
    }
}
