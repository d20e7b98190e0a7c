/*
 * Base for fixed-length numeric values that are checked per component against a range table and
 * written out as a PDF array of reals. Subclasses allocate the values array through setValues and
 * supply the range table, and setValue then checks each write through isInRange. The range table
 * holds one min/max pair per component, a single pair shared by all components, or nothing, which
 * means no limits.
 */
package app.pdf.engine.model.color;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfNumber;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;

public abstract class FunctionBase
{
    private double[] m_v = null;
    
    public abstract int getInputCount();
    
    /**
     * Throws instead of storing when the component fails isInRange, so a value such as 1.5 against
     * a 0 to 1 range never reaches the array.
     */
    protected void setValue(double value, int index)
    {
        if (this.isInRange(index, value) == false)
        {
            throw new ArgumentOutOfRangeException2();
        }
        
        this.getValues()[index] = value;
    }
    
    
    
    protected abstract double[] getDefaultRange();
    
    
    public double[] getValues()
    {
        return m_v;
    }
    
    
    /**
     * Builds one real number object per stored component, in index order, and returns them
     * together as one array node.
     */
    public SeekableIterable toPdfFunction()
    {
        PdfNumber[] arr = new PdfNumber[this.getValues().length];
        for (int i = 0; i < this.getValues().length; i++)
        {
            arr[i] = PdfObjectFactory.createRealObject(this.getValues( )[i]);
        }
        
        lib.shared.core.runtime.port.system.xml.NodeList2 arrobj = new lib.shared.core.runtime.port.system.xml.NodeList2();
        for (PdfNumber number : arr) arrobj.add(number);
        return arrobj;
    }
    
    
    
    void setValues(double[] value)
    {
        m_v = value;
    }
    
    protected boolean isInRange(int index, double value)
    {
        //We will not throw any exception here, if invalid one we will just return false
        //so that if we use it, we use it in if and do something else.
        
        if (this.hasValidShape() == false)
        {
            return false;
        }
        
        if (index < 0 || index > this.getValues().length)
        {
            return false;
        }
        
        // A two-entry range is shared by every component, so all indices check against pair 0;
        // e.g. index 2 with range {0,1} tests 0 <= value <= 1.
        if (this.getDefaultRange().length== 2)
        {
            index = 0;
        }
        
        if (this.getDefaultRange().length== 0)
        {
            return true;
        }
        

        double[] ranges = this.getDefaultRange();
        // Pairs are stored flat as min,max, so component k uses entries 2k and 2k+1; e.g. index 1
        // reads ranges[2] and ranges[3].
        index <<= 1;
        if (value >= ranges[index + 0])
        {
            this.getDefaultRange();
        }
        if (value >= this.getDefaultRange()[index + 0] && value <= this.getDefaultRange()[index + 1])
            return true;
        return false;
    }
    
    protected  boolean hasValidShape()
    {
        
        if (this.getDefaultRange( ) ==null )
        {
            return false;
        }
        
        if (this.getValues( ) ==null )
        {
            return false;
        }
        
        if (this.getDefaultRange().length == (this.getValues().length << 1) ||
            this.getDefaultRange().length ==  2 ||
            this.getDefaultRange().length == 0)
           return true;
        else
           return false;
    }
}
