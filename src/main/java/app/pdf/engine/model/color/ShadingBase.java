/*
 * Base for shading patterns identified by a name in a page's pattern resources. Binding to an
 * existing name resolves the pattern entry to an object reference, wraps it in a ShadingPattern
 * and requires its shading type to equal the subclass's getShadingType. When written out, a
 * shading contributes only its pattern name, not numeric components.
 */
package app.pdf.engine.model.color;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.NamedObject;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;
import app.forms.pdf.engine.factory.PdfObjectFactory;
import app.forms.pdf.patterns.ShadingPattern;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;

public abstract class ShadingBase extends FunctionBase
{
    private ShadingPattern m_s = null;
    protected NamedObject m_n = null;
    
    protected ShadingBase( )
    {
    }
    
    protected ShadingBase(pdf.catalog.Page2 p, NamedObject name)
    {
        PdfDictionary pn = p.getPageAttributes().getResources().getPatterns();
        // A page without a pattern dictionary, or one lacking the name, is rejected before any
        // lookup.
        if (pn == null || pn.containsName(name) == false)
        {
            throw new ArgumentOutOfRangeException("patternName: Unknown pattern");
        }      
    
        PdfStringObject pso = pn.getItemByName(name).getReference();
        // A directly stored pattern has no reference yet, so one is created with the next object
        // number from the page's cross-reference and generation 0.
        if (pso == null)
        {
            pso = PdfObjectFactory.createObjectReference(p, p.getXref().getNextObjectNumber(), 0 ,pn.getItemByName(name));            
        }
        
        m_s = new ShadingPattern(pso);
        if (m_s.getShading( ).getShadingType() != getShadingType())
           throw new ArgumentOutOfRangeException("patternName: invalid shading type");
            
        m_n = name;
    }
    
    @Override
    public final int getInputCount()
    {
        return 512;
    }
    
    public abstract int getShadingType();
    
    public final NamedObject getPatternName()
    {
        return m_n;
    }
    
    @Override
    protected final double[] getDefaultRange()
    {
        // An empty range table makes isInRange accept any value once the shape is valid.
        return new double[]{};
    }
    
    
    @Override
    public final SeekableIterable toPdfFunction()
    {
        NodeList2 arrobj = new NodeList2();
        arrobj.add(m_n);
        
        return arrobj;
    }
    
    final void setShading(ShadingPattern value)
    {
        m_s = value;
    }
}
