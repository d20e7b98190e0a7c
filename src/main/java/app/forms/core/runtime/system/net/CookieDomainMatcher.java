/*
 * Checks whether a cookie's Domain value applies to a request URI. The value is validated first.
 * An IP literal must equal one of the addresses DNS returns for the request host. A name must
 * match a suffix of the host that starts at a label boundary.
 */
package app.forms.core.runtime.system.net;

import app.forms.imaging.core.Annotation2;
import app.forms.core.util.base.StringIndex;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Uri2;

@Annotation2
public class CookieDomainMatcher {
   private static final StringIndex SPECIAL_ATTRIBUTES = new StringIndex("path", "$path", "domain", "$domain", "expires", "$expires", "httponly", "secure");

   public static boolean matchesDomain(Uri2 requestUri, String cookieDomainValue) {
      if (!isValidDomain(cookieDomainValue)) {
         return false;
      } else {
         // A one-element array serves as the out parameter of tryParse.
         IpAddress[] addrStorage = new IpAddress[]{null};
         boolean isIPv6Literal = IpAddress.tryParse(cookieDomainValue, addrStorage);
         IpAddress cookieDomainIP = addrStorage[0];
         if (isIPv6Literal) {
            if (cookieDomainValue.charAt(0) == '.') {
               return false;
            } else {
               // Every address the request host resolves to is compared, and any equal one is a
               // match.
               IpAddress[] requestIPAddresses = Dns.getHostAddresses(requestUri.getHost());

               for (IpAddress targetAddr : requestIPAddresses) {
                  if (cookieDomainIP.equals(targetAddr)) {
                     return true;
                  }
               }

               return false;
            }
         } else {
            return domainMatches(cookieDomainValue, requestUri.getHost(), false);
         }
      }
   }

   /**
    * Null or empty counts as valid. An IP literal is valid unless it starts with a dot. Otherwise
    * a leading dot is dropped, and "localhost" is accepted. Any other name needs at least two
    * dot-separated parts, so ".example.com" passes and "com" fails.
    */
   private static boolean isValidDomain(String host) {
      if (StringUtils2.isNullOrEmpty(host)) {
         return true;
      } else {
         IpAddress[] addrStorage = new IpAddress[]{null};
         if (IpAddress.tryParse(host, addrStorage)) {
            return host.charAt(0) != '.';
         } else if (host.charAt(0) == '.') {
            host = StringUtils2.substringFrom(host, 1);
         }

         if (StringUtils2.equalsWithComparisonSafe(host, "localhost", (short)3)) {
            return true;
         } else {
            String[] dotSplit = StringUtils2.splitByChar(host, '.');
            if (dotSplit.length < 2) {
               return false;
            } else {
               return true;
            }
         }
      }
   }

   private static boolean domainMatches(String domain, String host, boolean fullMatch) {
      if (domain.length() == 0) {
         return false;
      } else {
         if (domain.charAt(0) == '.') {
            domain = StringUtils2.substringFrom(domain, 1);
         }

         if (fullMatch) {
            return StringUtils2.indexOfWithChecks(host, domain, (short)3) == 0;
         } else if (host.length() < domain.length()
               || !StringUtils2.equalsWithComparisonSafe(StringUtils2.substringFrom(host, host.length() - domain.length()), domain, (short)3)) {
            return false;
         } else {
            // the matched part must begin at a label boundary of the host
            int charBefore = host.length() - domain.length() - 1;
            if (charBefore < 0) {
               return true;
            } else {
               return host.charAt(charBefore) == '.';
            }
         }
      }
   }
}
