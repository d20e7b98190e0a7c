/*
 * Wraps one HTTP response. The constructor copies status, headers and body from a ResponseData,
 * parses Content-Length, collects cookies from Set-Cookie or Set-Cookie2 when a domain matcher is
 * given, and wraps the body in a gzip or deflate decompressor when both the header and the
 * matching config flag allow it. getHeader, getMessage and getBody throw once dispose has run;
 * getCode does not check. dispose marks the response closed, and release closes the body stream
 * once.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.Disposable2;
import app.forms.runtime.core.system.Hashes;
import app.forms.runtime.core.system.ObjectDisposedException;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.ByteStream;
import app.forms.runtime.core.system.Version;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.internal.system.io.compression.streams.DeflateStream;
import app.forms.internal.system.io.compression.streams.GZipStream;
import app.forms.core.runtime.system.net.CookieDomainMatcher;
import app.forms.core.runtime.system.net.CookieList;

import java.net.HttpCookie;

public class HttpResponse extends ClosableBase implements Disposable2 {
   private TrueTypeFont headers;
   private AbstractStream responseBody;
   private Uri2 request;
   private String message;
   private int code;
   private boolean closed;
   private long contentLength;
   private CookieDomainMatcher domainMatcher;
   private CookieList cookieJar;
   private String url;
   private Version version;

   HttpResponse(Uri2 request, String url, ResponseData response, CookieDomainMatcher owner) {
      this.request = request;
      this.url = url;
      this.headers = response.headers;
      this.version = response.version;
      this.code = response.code;
      this.message = response.message;
      this.responseBody = response.bodyStream;
      // The converted -1 stands for an unknown length. It is restored whenever the header is
      // missing, empty or unparsable, or when reading it throws.
      this.contentLength = Coercions.toLong(Integer.valueOf(-1), 9);

      try {
         String len = this.headers.get("Content-Length");
         // tryParse writes into the one-element array as an out-parameter, so "1024" gives 1024,
         // while "abc" fails and is reset to -1.
         long[] _len = new long[]{this.contentLength};
         boolean parseFailed = StringUtils2.isNullOrEmpty(len) || !Hashes.tryParse(len, _len);
         this.contentLength = _len[0];
         if (parseFailed) {
            this.contentLength = Coercions.toLong(Integer.valueOf(-1), 9);
         }
      } catch (RuntimeException e) {
         this.contentLength = Coercions.toLong(Integer.valueOf(-1), 9);
      }

      // Cookies are collected only when an owner matcher was passed and headers exist. Exceptions
      // from reading or parsing either header are swallowed, so a malformed cookie does not stop
      // construction.
      if (owner != null && this.headers != null) {
         // Set-Cookie2 is only consulted when Set-Cookie was not handled
         boolean handled = false;
         try {
            String setCookie = this.headers.get("Set-Cookie");
            handled = setCookie != null && this.parseSetCookie(setCookie);
         } catch (RuntimeException e) {
         }

         if (!handled) {
            try {
               String setCookie2 = this.headers.get("Set-Cookie2");
               if (setCookie2 != null) {
                  this.parseSetCookie(setCookie2);
               }
            } catch (RuntimeException e) {
            }
         }
      }

      String encoding = this.headers.get("Content-Encoding");
      // Flag bit 1 enables gzip and bit 2 enables deflate. The encoding must match exactly, and
      // when the flag bit is off the body is left as received.
      if ("gzip".equals(encoding) && (response.getConfig().getFlags() & 1) != 0) {
         this.responseBody = new GZipStream(this.responseBody, 1);
      } else if ("deflate".equals(encoding) && (response.getConfig().getFlags() & 2) != 0) {
         this.responseBody = new DeflateStream(this.responseBody, 1);
      }

   }

   final void drainBody() {
      // Only a body that is a StringUtil is closed here; other stream types are left alone, and
      // close failures are ignored.
      StringUtil httpStream = Coercions.castOrNull(this.responseBody, StringUtil.class);
      if (httpStream != null) {
         try {
            httpStream.close();
         } catch (RuntimeException e) {
            ;
         }
      }

   }

   @Override
   public TrueTypeFont getConfig() {
      return this.headers;
   }

   public String getHeader(String name) {
      this.ensureOpen();
      String value = this.headers.get(name);
      // A missing header comes back as an empty string instead of null.
      return value != null ? value : "";
   }

   public String getMessage() {
      this.ensureOpen();
      return this.message;
   }

   @Override
   public void dispose() {
      this.closed = true;
      this.release();
   }

   @Override
   public void release() {
      AbstractStream responseBody = this.responseBody;
      // The field is nulled before the stream is closed, so a second release or dispose finds null
      // and does nothing.
      if (responseBody != null) {
         this.responseBody = null;
         if (responseBody != null) {
            responseBody.closeStream();
         }

      }
   }

   private void ensureOpen() {
      if (this.closed) {
         throw new ObjectDisposedException(ByteStream.getType(this).getName());
      }
   }

   public int getCode() {
      return this.code;
   }

   public AbstractStream getBody() {
      this.ensureOpen();
      if (this.responseBody == null) {
         return AbstractStream.EMPTY;
      } else {
         // When the stored url field compares equal to "HEAD", the empty stream is returned, as it
         // is when no body exists.
         return StringUtils2.equalsWithComparisonSafe(this.url, "HEAD", (short)5) ? AbstractStream.EMPTY : this.responseBody;
      }
   }

   private boolean parseSetCookie(String header) {
      // The cookie list is created on first use and is then shared by both header passes.
      if (this.cookieJar == null) {
         this.cookieJar = new CookieList();
      }

      // HttpCookie.parse can return several cookies for one header value. On malformed input it
      // throws IllegalArgumentException, which the constructor's catch absorbs.
      for (HttpCookie cookie : HttpCookie.parse(header)) {
         // A cookie with no domain gets the request host and is then treated as not host-only.
         // A cookie that names its Domain must match the request's host (HttpCookie has no
         // host-only flag of its own).
         boolean hostOnly = cookie.getDomain() != null;
         if (StringUtils2.isNullOrEmpty(cookie.getDomain())) {
            cookie.setDomain(this.request.getHost());
            hostOnly = false;
         }

         // A cookie whose domain was filled from the request host is added without a check; one
         // that carries its own domain is added only when matchesDomain accepts it for the
         // request.
         if (!hostOnly || CookieDomainMatcher.matchesDomain(this.request, cookie.getDomain())) {
            this.cookieJar.addCookie(cookie);
            if (this.domainMatcher != null) {
               throw null;
            }
         }
      }

      return false;
   }
}
