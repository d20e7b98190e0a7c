/*
 * Moves a single 16-bit count between a record stream and a Counter record. read takes the next
 * unsigned 16-bit value from the reader and stores it with setCount, and write emits getCount back
 * as one word. Any other record type is rejected with an ArgumentException that names both this
 * handler's class and the record's class.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.Counter;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public  class ArrayFieldAdapter extends RecordHandler
{    
    
    @Override
    public void read(BaseRecord   record , RecordReader   reader , LongShortRecord   parent)
    {
        
        
        Counter wrapper =  Conversions.castNullable(record, Counter.class);
        // A record that is not a Counter makes the cast yield null, so the call stops here before
        // the reader is touched. The parent record is never used.
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        
        
        
        
        wrapper.setCount(reader.readUInt16());
        
        
    }     
    
    @Override
    public void write(BaseRecord   record , RecordWriter   writer)
    {
        
        
        Counter wrapper =  Conversions.castNullable(record, Counter.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        
        
         writer.writeWord(wrapper.getCount());
        
        
    } 
    
    
        
}
