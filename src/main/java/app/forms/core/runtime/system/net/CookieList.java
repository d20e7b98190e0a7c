/*
 * Keeps HttpCookie objects in a list where addCookie replaces a matching entry instead of adding a
 * second one. Size, iteration and copyTo all read that same list. CookieComparator ranks cookies
 * by domain length and then by path length, so the more specific cookies come first.
 */
package app.forms.core.runtime.system.net;

import app.forms.core.common.lang.base.types.Conversions;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import lib.runtime.core.internal.compat.system.collections.GenericIterator;
import lib.runtime.core.internal.compat.system.collections.IndexedCollection;
import lib.runtime.core.internal.compat.system.collections.IndexedList;
import lib.runtime.core.internal.compat.system.collections.TypedIterable;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.runtime.annotations.TypeMarker;
import app.forms.core.collections.ResizableList;

import java.net.HttpCookie;
import java.util.Comparator;
import java.util.Iterator;

@TypeMarker()
public class CookieList implements IndexedCollection, TypedIterable
{
    // Orders by domain length (ignoring a leading dot), then by path length, longest first
    static final class CookieComparator implements Comparator
    {
        @Override
        public final int compare(Object x, Object y)
        {
            HttpCookie a = (HttpCookie)x;
            HttpCookie b = (HttpCookie)y;
            // A null on either side makes the pair compare as equal.
            if (a == null || b == null)
                return 0;
            // Both cookies need a non-empty domain and a path, since charAt(0) and
            // getPath().length() are read. Example: ".ab.cd" counts as 5, as does "ab.cd", so the
            // paths decide; b with "/x" against a with "/" gives 1, which places b first.
            if (b.getDomain().length() - (b.getDomain().charAt(0) == '.' ? 1 : 0)
                - (a.getDomain().length() - (a.getDomain().charAt(0) == '.' ? 1 : 0)) == 0)
                return b.getPath().length() - a.getPath().length();
            else
                return b.getDomain().length() - (b.getDomain().charAt(0) == '.' ? 1 : 0)
                - (a.getDomain().length() - (a.getDomain().charAt(0) == '.' ? 1 : 0));
        }
    }

    private static CookieComparator COMPARATOR = new CookieComparator();
    private ResizableList<HttpCookie> cookies = new ResizableList<HttpCookie>();
    
    public CookieList()
    {
    }
    
    @Override
    public Object self()
    {
        return this;
    }

    @Override
    public void copyTo(ArrayBase array, int offset)
    {
        // The list is viewed as an IndexedList, so the copy starts at the given offset in the
        // target array.
        Conversions.cast(cookies, IndexedList.class).copyTo(array, offset);
    }
    
    public void addCookie(HttpCookie cookie)
    {
        if (cookie == null)
            throw new ArgumentNullException("cookie");
        String name = cookie.getName();
        String domain = cookie.getDomain();
        String path = cookie.getPath();
        int i = -1;
        // Replace a cookie with the same version, domain, name and path; otherwise append
        for (i = cookies.size() - 1; i >= 0; --i)
        {
            HttpCookie current = cookies.get(i);
            // Domain, name and path are tested in that order, each by indexOfWithCulture returning
            // 0 under the invariant culture, and only for cookies of the same version.
            if (current.getVersion() == cookie.getVersion() &&
                StringUtils2.indexOfWithCulture(domain, 
                    current.getDomain(), true, CharsetUtil.getInvariantCulture())
                == 0)
            {
                if (StringUtils2.indexOfWithCulture(name, current.getName(), 
                    true, CharsetUtil.getInvariantCulture()) 
                    == 0)
                {
                    if
                        (StringUtils2.indexOfWithCulture(path, 
                            current.getPath(), true, CharsetUtil.getInvariantCulture()) 
                            == 0)
                    {
                        break;
                    }
                }
            }
        }
        // i ends at -1 only when no entry matched, which includes an empty list.
        if (i == -1)
            cookies.addItem(cookie);
        else
            cookies.setItem(i, cookie);
    }
    
    @Override
    public GenericIterator typedIterator()
    {
        return cookies.typedIterator();
    }
    
    @Override
    public Iterator iterator()
    {
        return typedIterator();
    }
    
    @Override
    public int size()
    {
        return cookies.size();
    }
}
