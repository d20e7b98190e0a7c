/*
 * Builds a Basic authentication challenge through the ErrorBuilder interface. Both build and
 * buildNamed reach one private helper, and buildNamed checks the scheme text first. The
 * description it reports is the fixed string "Basic".
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.util.base.Coercions;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class BasicAuthenticator implements ErrorBuilder {
   @Override
   public final Action build(RequestFactory store, ErrorFactory formatter) {
      return createBasicChallenge(store, formatter);
   }

   @Override
   public final Action buildNamed(String scheme, RequestFactory store, ErrorFactory formatter) {
      // A null formatter or a null scheme returns null before the scheme string is touched.
      if (formatter != null && scheme != null) {
         scheme = StringUtils2.toLowerInvariant(StringUtils2.trimWhitespace(scheme));
         // The scheme is trimmed and lowercased before the search, so " BASIC realm=x" still
         // matches, and "basic" found at any position counts, not only at the start.
         return StringUtils2.lastIndexOfString(scheme, "basic", (short)4) != -1 ? createBasicChallenge(store, formatter) : null;
      } else {
         return null;
      }
   }

   private static Action createBasicChallenge(RequestFactory store, ErrorFactory formatter) {
      // The store must be a ConnectionState; any other type, or a null formatter, makes the helper
      // return null.
      ConnectionState httpRequestStore = Coercions.castOrNull(store, ConnectionState.class);
      if (httpRequestStore != null && formatter != null) {
         if (formatter.create(httpRequestStore.getComponentData(), "basic") != null) {
            throw null;
         }
         return null;
      } else {
         return null;
      }
   }

   @Override
   public final String getDescription() {
      return "Basic";
   }
}
