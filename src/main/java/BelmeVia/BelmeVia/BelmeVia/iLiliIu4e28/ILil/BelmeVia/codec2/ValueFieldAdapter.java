/*
 * Transfers a delay value for a DelayRecord as one signed 16-bit field. read stores
 * reader.readShort() through setDelay, and write passes getDelay to writeShort. A record of any
 * other type makes both methods throw an ArgumentException naming the handler and the record
 * class.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.DelayRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public  class ValueFieldAdapter extends RecordHandler
{    
    
    @Override
    public void read(BaseRecord   record , RecordReader   reader , LongShortRecord   parent)
    {
        
        
        DelayRecord wrapper =  Conversions.castNullable(record, DelayRecord.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        
        
        
         // A signed read is used here, unlike the unsigned count handlers. The parent argument is
         // ignored.
         wrapper.setDelay(reader.readShort());
        
        
    }     
    
    @Override
    public void write(BaseRecord   record , RecordWriter   writer)
    {
        
        
        DelayRecord wrapper =  Conversions.castNullable(record, DelayRecord.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        
        
        
        
        // Unlike the short and threshold handlers, there is no explicit (short) cast here, so
        // getDelay's value is passed to writeShort as it is.
        writer.writeShort(wrapper.getDelay());
        
        
    } 
    
    
        
}
