/*
 * Comparator that orders two strings with a culture's CompareInfo and hands any other pair,
 * including a mixed or null pair, to CultureComparer's invariant comparer. The CompareInfo is
 * taken once in the constructor, so create binds the comparer to whatever culture is current at
 * that moment.
 */
package lib.runtime.core.internal.compat.system.collections;

import app.forms.lib.clr.system.globalization.CharsetUtil;

import java.util.Comparator;

@app.forms.imaging.core.Annotation2
public class CultureComparer2 implements Comparator {
    private app.forms.lib.clr.system.globalization.CompareInfo collator;
    
    public CultureComparer2(app.forms.lib.clr.system.globalization.CharsetUtil culture) {
        // A null culture throws rather than falling back to the current one.
        if (culture == null)
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("culture");
        this.collator = culture.getCompareInfo();
    }
    
    public static CultureComparer2 create() {
        return new CultureComparer2(app.forms.lib.clr.system.globalization.CharsetUtil.getCurrentCulture());
    }
    
    @Override
    public int compare(Object s1, Object s2) {
        if (s1 instanceof String && s2 instanceof String) {
            return collator.compareWithOptions((String) s1, (String) s2, 1L);
        }
        else {
            return CultureComparer.invariantComparer.compare(s1, s2);
        }
    }
}
