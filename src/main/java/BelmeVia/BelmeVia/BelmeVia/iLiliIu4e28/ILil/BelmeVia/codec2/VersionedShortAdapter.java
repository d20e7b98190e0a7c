/*
 * Decodes and encodes a Threshold record's signed 16-bit threshold, and how much is read depends
 * on the parent record's timestamp. read stores the short, then consumes and discards one more
 * unsigned 16-bit field when that timestamp is above 4. write emits only the threshold. Wrong
 * record types raise an ArgumentException in both directions.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.Threshold;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public  class VersionedShortAdapter extends RecordHandler
{    
    
    @Override
    public void read(BaseRecord   record , RecordReader   reader , LongShortRecord   parent)
    {
        
        
        Threshold wrapper =  Conversions.castNullable(record, Threshold.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        
        
        
        
        wrapper.setThreshold(reader.readShort());
        
        
        // newer records carry an extra 16-bit field that is skipped
        if(parent.getTimestamp() > 4L) 
        reader.readUInt16();
    };
    
    
    @Override
    public void write(BaseRecord   record , RecordWriter   writer)
    {
        
        
        Threshold wrapper =  Conversions.castNullable(record, Threshold.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        
        
        
        
         writer.writeShort((short)wrapper.getThreshold());
        
        
    } 
    
    
        
}
