/*
 * Copies one signed short between the stream and a ByteStream record, holding it as an int on read
 * and narrowing it back on write. read and write both refuse any record that does not cast to
 * ByteStream by throwing an ArgumentException.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.ByteStream;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Keeps a signed 16-bit stream field in an int-valued ByteStream.
 */
public  class ShortFieldAdapter extends RecordHandler
{    
    
    @Override
    public void read(BaseRecord   record , RecordReader   reader , LongShortRecord   parent)
    {
        
        
        ByteStream wrapper =  Conversions.castNullable(record, ByteStream.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        
        
        
        int value;
        
        
        // The signed read is held in a local int before it is handed to setValue. The parent
        // record is not consulted.
        value = reader.readShort();
        wrapper.setValue(value);
        
        
    }     
    
    @Override
    public void write(BaseRecord   record , RecordWriter   writer)
    {
        
        
        ByteStream wrapper =  Conversions.castNullable(record, ByteStream.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        
        
        
         // The cast keeps only the low 16 bits, so an int outside -32768..32767 wraps. For
         // example, 40000 is written as -25536, and a later read returns -25536 rather than 40000.
         writer.writeShort((short)wrapper.getValue());
        
        
    } 
    
    
        
}
