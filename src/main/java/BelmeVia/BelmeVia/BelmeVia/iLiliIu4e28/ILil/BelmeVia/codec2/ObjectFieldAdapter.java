/*
 * Carries one point-valued field between the stream and a record reached through the RefHolder
 * interface. read pulls a Point2 from the reader and stores it with setRef, and write hands getRef
 * to the writer's writeCellRef. Both directions first require the record to cast to Stub, and fail
 * with an ArgumentException otherwise.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.codec2;

import app.forms.imaging.drawing.Point2;
import app.forms.core.records.BaseRecord;
import app.forms.core.records.LongShortRecord;
import app.forms.core.records.RefHolder;
import app.forms.core.records.Stub;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.graphics.metafile.core.codec.RecordReader;
import app.forms.graphics.metafile.core.codec.RecordWriter;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public  class ObjectFieldAdapter extends RecordHandler
{    
    
    @Override
    public void read(BaseRecord   record , RecordReader   reader , LongShortRecord   parent)
    {
        
        
        // The cast targets Stub while the variable is typed as RefHolder, so only records that
        // cast to Stub get past the null check below.
        RefHolder wrapper =  Conversions.castNullable(record, Stub.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't read object ", ReferenceUtil.classOf(record).getName()));
        
        Point2 point;
        
        
        point = reader.readPoint();
        wrapper.setRef(point);
        
        
    }     
    
    @Override
    public void write(BaseRecord   record , RecordWriter   writer)
    {
        
        
        RefHolder wrapper =  Conversions.castNullable(record, Stub.class);
        if (wrapper == null) throw new  ArgumentException( StringUtils2.concatAll(ReferenceUtil.classOf(this).getName(), " don't write object ", ReferenceUtil.classOf(record).getName()));
        
        
        
         // Whatever getRef returns goes straight to writeCellRef with no conversion in this
         // method.
         writer.writeCellRef(wrapper.getRef());
        
        
    } 
    
    
        
}
