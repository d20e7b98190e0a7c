/*
 * Stores cookies in a resizable list. A new cookie replaces a stored one with the same version,
 * domain, name and path, compared case-insensitively under the invariant culture; otherwise it is
 * appended. Iteration and size come straight from the list, and change notifications reach the
 * list through its ObjectList view. A nested comparator orders cookies by domain length, then by
 * path length.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.lang.core.CacheStorage.FunctionFactory;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.lang.core.CacheStorage.ObjectList;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.runtime.lang.core.CacheStorage.ResettableIterator;
import app.forms.runtime.lang.core.CacheStorage.SeekableIterable;
import app.forms.runtime.core.CharsetErrors.CacheStorage.ResizableList;
import app.forms.internal.system.core.globalization.CultureInfo;

import java.util.Comparator;
import java.util.Iterator;

public class CookieJar implements PdfFieldIterable, SeekableIterable {
   /**
    * New cookies keep their insertion order, and a replacing cookie takes the slot of the one it
    * replaces.
    */
   private ResizableList<Cookie> cookies = new ResizableList<>();
   private static CookieJar.CookieComparator comparator = new CookieJar.CookieComparator();

   @Override
   public Object self() {
      return this;
   }

   @Override
   public void notifyChanged(FunctionFactory target, int index) {
      ((ObjectList)Coercions.castOrNull(this.cookies, ObjectList.class)).notifyChanged(target, index);
   }

   public void addCookie(Cookie cookie) {
      if (cookie == null) {
         throw new ArgumentNullException("cookie");
      } else {
         String name = cookie.getName();
         String domain = cookie.getDomain();
         String path = cookie.getPath();
         int idx = -1;

         // The scan runs from the last entry down and stops at the first match; on an empty list
         // the loop body never runs and the cookie is appended.
         for(int i = this.cookies.size() - 1; i >= 0; --i) {
            Cookie c = (Cookie)this.cookies.getElement(i);
            if (c.getVersion() == cookie.getVersion() && StringUtils2.compareWithCulture(domain, c.getDomain(), true, CultureInfo.getInvariantCulture()) == 0 && StringUtils2.compareWithCulture(name, c.getName(), true, CultureInfo.getInvariantCulture()) == 0 && StringUtils2.compareWithCulture(path, c.getPath(), true, CultureInfo.getInvariantCulture()) == 0) {
               idx = i;
               break;
            }
         }

         if (idx == -1) {
            this.cookies.add4(cookie);
         } else {
            this.cookies.setAt(idx, cookie);
         }

      }
   }

   @Override
   public ResettableIterator resettableIterator() {
      return this.cookies.resettableIterator();
   }

   @Override
   public int size() {
      return this.cookies.size();
   }

   @Override
   public Iterator iterator() {
      return this.resettableIterator();
   }

   static final class CookieComparator implements Comparator {
      @Override
      public final int compare(Object cookie1, Object cookie2) {
         Cookie c1 = (Cookie)cookie1;
         Cookie c2 = (Cookie)cookie2;
         if (c1 != null && c2 != null) {
            // A leading dot is not counted, so ".example.com" and "example.com" both measure 11
            // and tie.
            int len1 = c1.getDomain().length() - (c1.getDomain().charAt(0) == '.' ? 1 : 0);
            int len2 = c2.getDomain().length() - (c2.getDomain().charAt(0) == '.' ? 1 : 0);
            // Longer domains sort first: lengths 11 and 7 give 7 - 11 = -4, so the 11-character
            // domain comes first. A tie falls through to path length, again longest first, and a
            // null on either side gives 0.
            int result = len2 - len1;
            return result == 0 ? c2.getPath().length() - c1.getPath().length() : result;
         } else {
            return 0;
         }
      }
   }
}
