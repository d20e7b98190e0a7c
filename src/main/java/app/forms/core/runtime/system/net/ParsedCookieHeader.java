/*
 * Holds the parts of a parsed cookie header: the text, the attribute tokens and the cookie array,
 * each set separately. Only the cookies can be read back.
 */
package app.forms.core.runtime.system.net;

public class ParsedCookieHeader {
   private IpAddress[] cookies;
   private String value;
   private String[] attributes;

   public void setAttributes(String[] tokens) {
      this.attributes = tokens;
   }

   public void setValue(String headerText) {
      this.value = headerText;
   }

   public void setCookies(IpAddress[] parsedCookies) {
      this.cookies = parsedCookies;
   }

   public IpAddress[] getCookies() {
      return this.cookies;
   }
}
