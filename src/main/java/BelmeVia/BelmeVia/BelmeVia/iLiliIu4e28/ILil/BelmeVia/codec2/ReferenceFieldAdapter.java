/*
 * Reads and writes one 16-bit word for a SimpleIntHolder record. read stores the next unsigned
 * 16-bit value with setValue, and write emits getValue through writeWord. It follows the same
 * cast-then-check pattern as the other handlers, so a record of the wrong type raises an
 * ArgumentException before any byte is read or written.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.SimpleIntHolder;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public  class ReferenceFieldAdapter extends RecordHandler
{    
    
    @Override
    public void read(BaseRecord   record , RecordReader   reader , LongShortRecord   parent)
    {
        
        
        SimpleIntHolder wrapper =  Conversions.castNullable(record, SimpleIntHolder.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        
        
        
        
        // readUInt16 is used here rather than readShort, unlike the signed handlers in this
        // package. The parent record plays no part.
        wrapper.setValue(reader.readUInt16());
        
        
    }     
    
    @Override
    public void write(BaseRecord   record , RecordWriter   writer)
    {
        
        
        SimpleIntHolder wrapper =  Conversions.castNullable(record, SimpleIntHolder.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        
        
         // The value goes out as a word with no range check in this method.
         writer.writeWord(wrapper.getValue());
        
        
    } 
    
    
        
}
