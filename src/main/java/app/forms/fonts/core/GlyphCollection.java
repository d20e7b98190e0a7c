/*
 * Builds a composite glyph whose outline is merged from component glyphs, each placed by its own
 * matrix. The entries list pairs each component with an AffineTransform2. On the first getSource
 * call the code sums the components' point and contour counts, transforms every component point
 * into one new GlyphOutline and shifts contour end indices; the result is cached under a lock.
 * copy produces a plain GlyphMetrics with the same glyph-set points and metrics but no entries.
 */
package app.forms.fonts.core;

import app.forms.common.runtime.interop.system.core.ArrayBase;
import java.util.Iterator;

/**
 * Represents font glyph. Consists of multiple composites that can have various
 * matrices.
 * 
 * 
 */
public class GlyphCollection extends GlyphMetrics
{   
    private boolean built = false;
    private Object lock = new Object();
    
    /**
     * Sets source for the glyph composite outline.
     * 
     */
    @Override
    final void setSource(RootFactory value)
    {
        // Before the first getSource call this value is replaced by the merged outline; after
        // that, getSource returns whatever was set here.
        this.source = value;
    }
    
    @Override
    final RootFactory getSource() 
    {
        if (!built)
        {
            synchronized (lock)
            {
                if (!built)
                {
                    // The first pass only sizes the merged arrays; each component's source must be
                    // a GlyphOutline or the cast throws.
                    int pointCount = 0;
                    int contourCount = 0;
                    Iterator<Pair> iter = getEntries().iterator();
                    while (iter.hasNext())
                    {
                        Pair pair = iter.next();
                        pointCount = pointCount + ((GlyphOutline)pair.getFirst().getSource()).pointCount;
                        contourCount = contourCount + ((GlyphOutline)pair.getFirst().getSource()).contourCount;
                    }
                    
                    GlyphOutline newOutline = GlyphOutline.allocate();
                    newOutline.xs = new double[pointCount];
                    newOutline.ys = new double[pointCount];
                    newOutline.flags = new byte[pointCount];
                    newOutline.selected = new boolean[pointCount];
                    newOutline.touched = new boolean[pointCount];
                    
                    newOutline.contourEnds = new int[contourCount];
                    
                    for (Pair entry : getEntries())
                    {
                        AffineTransform2 Matrix2D = entry.getSecond();
                        GlyphOutline curOutline = ((GlyphOutline)entry.getFirst().getSource());
                        
                        // newOutline.pointCount serves as this component's write offset and is
                        // advanced only after both its points and its contours are copied.
                        for (int i = 0; i < curOutline.pointCount; i++)
                        {                
                            double X, Y;                            
                            double[] xOut = new double[1], yOut = new double[1];
                            Matrix2D.transformPoint(curOutline.xs[i], curOutline.ys[i], xOut, yOut);
                            X = xOut[0];
                            Y = yOut[0];                    

                            newOutline.xs[i + newOutline.pointCount] = X;
                            newOutline.ys[i + newOutline.pointCount] = Y;
                            newOutline.flags[i + newOutline.pointCount] = curOutline.flags[i];
                            newOutline.selected[i + newOutline.pointCount] = curOutline.selected[i];
                            newOutline.touched[i + newOutline.pointCount] = curOutline.touched[i];
                        }
                        
                        for (int i = 0; i < ArrayBase.asArray(curOutline.contourEnds).getTotalLength(); i++)
                        {
                            // Ends are read as unsigned 16-bit and shifted by the points already
                            // merged: a 4-point component ending at 3, then a 5-point one ending
                            // at 1 and 4, gives ends 3, 5 and 8, provided the new outline starts
                            // with zero counts.
                            newOutline.contourEnds[newOutline.contourCount + i] = newOutline.pointCount + (curOutline.contourEnds[i] & 0xffff);
                        }
                        
                        newOutline.pointCount += curOutline.pointCount;
                        newOutline.contourCount += curOutline.contourCount;
                     }

                    source = newOutline;
                    built = true;
                }
            }
        }

        return source;
    }
    
    /**
     * Gets list of pairs representing glyph shape and transformation matrix.
     * 
     */
    public TypeList getEntries()
    {
        return entries;
    }
    
    private TypeList entries = new TypeList();
    
    /**
     * Creates copy of the current composite glyph. Outlines won't be cloned.
     * 
     */
    public GlyphMetrics copy()    
    {
        // Returns a GlyphMetrics rather than a GlyphCollection, so the entries and their matrices
        // are not carried over; the glyph-set MutablePoint objects are added as they are.
        GlyphMetrics res = new GlyphMetrics();
        
        Iterator iter = getPath().getGlyphSet().iterator();
        while (iter.hasNext())
        {
            MutablePoint r = (MutablePoint)iter.next();
            res.getPath().getGlyphSet().add(r);                
        }
        res.setXMin(getXMin());
        res.setYMax(getYMax());
        res.setBoundsCache(getBounds());
        res.setDepth(getDepth());
        res.setScale(getScale());                
        res.setAdvance(getAdvance());
        
        return res;
    }   

}
