/*
 * Parses a URI string into scheme, user info, host, port, path, query and fragment fields, escapes
 * them, and rebuilds string forms from those fields. Every constructor starts with port -1 and
 * absolute true, then either runs parse through initialize, which throws on a parse message, or
 * through the private flag-reporting constructor, which stores success in a one-element array for
 * tryCreate. The resolving constructor copies a base Uri2's authority and merges a relative
 * reference into its path. Most getters call checkAbsolute first, and toString, getLocalPath,
 * getFullUriString and hashCode each compute their value once and keep it in a field. uriKind 0
 * accepts either form, 1 demands absolute and 2 demands relative.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.runtime.system.core.convert.ByteStream;

import java.util.Iterator;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import app.forms.imaging.core.Annotation2;
import app.forms.core.collections.ResizableList;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidFormatException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.port.system.core.io.FileSystem;
import app.forms.core.runtime.system.net.IpAddress;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie.Ipv6Address;
import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.core.common.lang.base.types.BaseValueSupplier;

/**
 * Provides an object representation of a uniform resource identifier (URI) and
 * easy access to the parts of the URI.
 */
@Annotation2
public class Uri2 {
  /**
   * Indexed by nibble in percentEncode, so escapes always come out with uppercase digits: a space
   * (0x20) becomes "%20".
   */
  private static String HEX_DIGITS = "0123456789ABCDEF";
  private static String[] EMPTY_PARTS = new String[] {};
  /**
   * True when the platform separator is a backslash; set once in the static block and copied into
   * uncPath for file URIs that keep a host.
   */
  private static boolean BACKSLASH_SEPARATOR;

  /**
   * Set by parse when the input starts with '/' on a '/'-separator platform; resolveRelative
   * copies it from the base.
   */
  private boolean unixRooted;
  private String userInfo;
  /**
   * Filled on the first getLocalPath call and returned unchanged afterwards.
   */
  private String localPathCache;
  private boolean uncPath;
  /**
   * IPv6 scope id taken from the parsed host; getDnsSafeHost appends it after '%' only when it is
   * nonzero.
   */
  private long scopeId;

  /**
   * Holds the getFullUriString result once computed.
   */
  private String fullUriCache;
  /**
   * Holds the toString result once computed; toString assigns it twice while building, and the
   * final value includes query and fragment.
   */
  private String cachedString;
  /**
   * Zero means "not computed yet", so a hash that really is zero is recomputed on every call.
   */
  private int hashValue;
  /**
   * Set only by the deprecated constructor; when true, parse keeps fragment and query text raw and
   * initialize skips host and path escaping.
   */
  private boolean dontEscape;
  /**
   * resolveRelative overwrites it with a rebuilt string, and getOriginalString falls back to
   * toString while it is null.
   */
  private String originalString; // As the original string passed in the constructor
  /**
   * Set when a scheme without authority support is not followed by "//"; getDelimiter then returns
   * ":" instead of the table delimiter.
   */
  private boolean opaque;

  /**
   * Lazily filled by getRegistry with a lookup result or a "*" fallback, so it is non-null after
   * the first call.
   */
  @Transient
  private ServiceRegistry registryCache;

  static {
    // Evaluated once at class load from the platform separator; uncPath for file URIs depends on
    // it.
    BACKSLASH_SEPARATOR = (FileSystem.separatorChar == '\\');
  }

  /**
   * delimiterFor returns this for every scheme missing from SCHEMES.
   */
  public static String DEFAULT_DELIMITER = "://";
  public static String FILE_SCHEME = "file";
  public static String FTP_SCHEME = "ftp";
  public static String GOPHER_SCHEME = "gopher";
  public static String HTTP_SCHEME = "http";
  public static String HTTPS_SCHEME = "https";
  public static String MAILTO_SCHEME = "mailto";
  public static String NEWS_SCHEME = "news";
  public static String NNTP_SCHEME = "nntp";
  public static String NET_PIPE_SCHEME = "net.pipe";
  public static String NET_TCP_SCHEME = "net.tcp";

  /**
   * Value holder of a scheme, its delimiter and a port; copyValue, getValueCopy and clone each
   * return a fresh copy, and delimiterFor reads only the scheme and delimiter of the SCHEMES
   * entries.
   */
  static final class SchemeEntry
      extends BaseValueSupplier<SchemeEntry> {
    public String scheme;
    public String delimiter;
    private int port;

    public SchemeEntry() {
    }

    public SchemeEntry(String scheme, String delimiter, int port) {
      this.scheme = scheme;
      this.delimiter = delimiter;
      this.port = port;
    }

    /**
     * Overwrites all three fields of dest; copyValue and setValue2 both go through here, so a
     * field added later must be copied here too.
     */
    private void copyTo(SchemeEntry dest) {
      dest.scheme = this.scheme;
      dest.delimiter = this.delimiter;
      dest.port = this.port;
    }

    private SchemeEntry copyValue() {
      SchemeEntry value = new SchemeEntry();
      copyTo(value);
      return value;
    }

    @Override
    public final void setValue2(Object value) {
      copyTo((SchemeEntry) value);
    }

    @Override
    public final Object getValueCopy() {
      return copyValue();
    }

    @Override
    public final Object clone() {
      return copyValue();
    }

    /**
     * Equal when both scheme and delimiter compare equal through ReferenceUtil.valuesEqual and the
     * ports match numerically.
     */
    @Override
    public final boolean equals(Object value) {
      assert value != null;
      if (ReferenceUtil.refEquals(null, value)) {
        return false;
      }
      if (ReferenceUtil.refEquals(this, value)) {
        return true;
      }
      if (!(value instanceof SchemeEntry)) {
        return false;
      }
      SchemeEntry typedValue = (SchemeEntry) value;
      return ReferenceUtil.valuesEqual(typedValue.scheme, scheme)
          && ReferenceUtil.valuesEqual(typedValue.delimiter, delimiter)
          && typedValue.port == this.port;
    }

    /**
     * Combines the fields with multiplier 31, counting a null string as 0: scheme and delimiter
     * both null with port 80 gives ((0*31)+0)*31+80 = 80.
     */
    @Override
    public final int hashCode() {
      return (((((this.scheme != null) ? this.scheme.hashCode() : 0)
          * 31) + ((this.delimiter != null) ? this.delimiter.hashCode() : 0))
          * 31) + this.port;
    }
  }

  /**
   * Used for news paths and for paths of schemes without query support; adds brackets and '?' to
   * the base set so they are percent-encoded in those paths.
   */
  private static final String PATH_UNSAFE = StringUtils2.concatAll(
      "<>%\"{}|\\^`",
      "[]",
      "?");

  /**
   * Base set plus '#', without brackets, so an IPv6 host such as "[::1]" keeps its brackets when
   * initialize escapes the host.
   */
  private static final String HOST_UNSAFE = StringUtils2.concatAll(
      "<>%\"{}|\\^`",
      "#");

  /**
   * Only isOriginalEscapeFree uses this set; it includes brackets but not '#'.
   */
  private static final String HOST_UNSAFE_BRACKETS = StringUtils2.concatAll(
      "<>%\"{}|\\^`",
      "[]");

  /**
   * Applied by escapeData and resolveRelative to fragments, queries and paths; '#' is encoded so
   * it cannot start a second fragment.
   */
  final static String FRAGMENT_UNSAFE = StringUtils2.concatAll(
      "<>%\"{}|\\^`",
      "#",
      "[]");

  final static String QUERY_UNSAFE = StringUtils2.concatAll(
      FRAGMENT_UNSAFE,
      "?");

  private static SchemeEntry[] SCHEMES = {
      new SchemeEntry(HTTP_SCHEME, DEFAULT_DELIMITER, 80),
      new SchemeEntry(HTTPS_SCHEME, DEFAULT_DELIMITER, 443),
      new SchemeEntry(FTP_SCHEME, DEFAULT_DELIMITER, 21),
      new SchemeEntry(FILE_SCHEME, DEFAULT_DELIMITER, -1),
      new SchemeEntry(MAILTO_SCHEME, ":", 25),
      new SchemeEntry(NEWS_SCHEME, ":", 119),
      new SchemeEntry(NNTP_SCHEME, DEFAULT_DELIMITER, 119),
      new SchemeEntry(GOPHER_SCHEME, DEFAULT_DELIMITER, 70)
      };

  /**
   * Starts true in every constructor; parse clears it on each branch that classifies the input as
   * relative.
   */
  private boolean absolute;
  /**
   * Scheme, host, path, query and fragment start as empty strings, so later length() calls need no
   * null check; userInfo stays null until parse finds an '@'.
   */
  private String scheme = StringUtils2.EMPTY;
  private String host = StringUtils2.EMPTY;
  private int port;
  private String path = StringUtils2.EMPTY;
  private String query = StringUtils2.EMPTY;
  private String fragment = StringUtils2.EMPTY;

  /**
   * Both the base check and the merge happen in resolveRelative, which may instead reparse a
   * relative string that turns out to be absolute.
   */
  public Uri2(Uri2 baseUri, String relativeUri) {
    this.port = -1;
    this.absolute = true;
    resolveRelative(baseUri, relativeUri);
  }

  @Deprecated
  public Uri2(String uriString, boolean dontEscape) {
    this.port = -1;
    this.absolute = true;
    this.dontEscape = dontEscape;
    this.originalString = uriString;
    initialize(1, 1);
    if (!this.absolute) {
      throw new InvalidFormatException(StringUtils2.concatAll(
          "Invalid URI: The format of the URI could not be ",
          "determined: ",
          uriString));
    }
  }

  public Uri2(String url) {
    this(url, false);
  }

  /**
   * An unknown uriKind is reported only after initialize has parsed, so a malformed string with a
   * bad kind throws InvalidFormatException rather than ArgumentException.
   */
  public Uri2(String uriString, int uriKind) {
    this.port = -1;
    this.absolute = true;
    this.originalString = uriString;
    initialize(uriKind, 1);
    switch (uriKind) {
    case 0:
      return;
    case 1:
      if (!isAbsolute()) {
        throw new InvalidFormatException(
            StringUtils2.concatAll(
                "Invalid URI: The format of the URI could not be ",
                "determined."));
      } else {
        return;
      }
    case 2:
      if (isAbsolute()) {
        throw new InvalidFormatException(
            StringUtils2.concatAll(
                "Invalid URI: The format of the URI could not be ",
                "determined because the parameter 'uriString' represents an absolute URI."));
      } else {
        return;
      }
    default:
      throw new ArgumentException(StringUtils2
          .format("Invalid UriKind value '{0}'.", uriKind));
    }
  }

  /**
   * Non-throwing form used by tryParseUri: a null string or any parse message sets ok[0] false,
   * while an unknown kind still throws. ok[0] ends true only when the parsed absoluteness fits the
   * kind: absolute for 1, relative for 2, either for 0.
   */
  private Uri2(String uriString, int uriKind, boolean[] ok, int checkMode) {
    this.port = -1;
    this.absolute = true;
    if (uriString == null) {
      ok[0] = false;
      return;
    }
    switch (uriKind) {
    case 0:
    case 1:
    case 2:
      break;
    default:
      throw new ArgumentException(
          StringUtils2.format("Invalid UriKind value '{0}'.", uriKind));
    }
    this.originalString = uriString;
    if (parse(uriKind, uriString, checkMode) != null) {
      ok[0] = false;
      return;
    }
    ok[0] = true;
    if (!this.dontEscape) {
      // Host escaping does not force UTF-8 encoding, so only HOST_UNSAFE characters are
      // percent-encoded and non-ASCII host characters stay as they are.
      this.host = escape(this.host, HOST_UNSAFE, false);
      // Lowercases hosts longer than one character unless bracketed: "Example.COM" becomes
      // "example.com", while "[::1]" is left alone.
      if ((this.host.length() > 1) && (this.host.charAt(0) != '[')
          && (this.host.charAt(this.host.length() - 1) != ']')) {
        this.host = StringUtils2.toLowerWithCulture(this.host,
            CharsetUtil.getInvariantCulture());
      }
      if (this.absolute) {
        if (this.path.length() > 0) {
          // Only absolute paths with text are escaped, and the forced mode turns non-ASCII
          // characters into UTF-8 escapes.
          this.path = escapeWithUnsafe(this.path, Uri2.FRAGMENT_UNSAFE);
        }
      }
    }
    if (uriKind == 1) {
      if (this.isAbsolute()) {
        return;
      }
    } else {
      if (uriKind == 2) {
        if (!this.isAbsolute()) {
          return;
        }
      } else {
        if (uriKind == 0) {
          return;
        }
      }
    }
    // Reached only when the parsed absoluteness contradicts the requested kind, such as an
    // absolute result for kind 2.
    ok[0] = false;
  }

  /**
   * Returns null on success or an error message, filling the fields as it goes. Cases are tried in
   * order: a rooted Unix path, a "\\\\" UNC path, a colon at 0, no colon, a one-letter drive, then
   * a real scheme. In the scheme case the end index next moves left as the fragment, query, path
   * and port are cut off, leaving user info and host between start and next.
   */
  private String parse(int uriKind, String uriString, int checkMode) {
    boolean rfcMatch = false;
    String uri = StringUtils2.trimWhitespace(uriString);
    int uriLen = uri.length();
    // An empty string is a valid relative reference for kinds 0 and 2; kind 1 falls through to the
    // length check below.
    if ((uriLen == 0) && ((uriKind == 2) || (uriKind == 0))) {
      this.absolute = false;
      return null;
    }
    if ((uriLen <= 1) && (uriKind == 1)) {
      return "Absolute URI is too short";
    }
    // On a '/'-separator platform a leading slash makes a file URI; leading slashes collapse to
    // one only when at least two are present, so "///tmp/x" becomes path "/tmp/x" while "/tmp"
    // stays as is.
    if ((uri.charAt(0) == '/')
        && (FileSystem.separatorChar == '/')) {
      this.unixRooted = true;
      this.scheme = Uri2.FILE_SCHEME;
      this.port = -1;
      fragment = query = host = StringUtils2.EMPTY;
      this.path = null;
      if (uri.length() >= 2 && uri.charAt(0) == '/'
          && uri.charAt(1) == '/') {
        uri = StringUtils2.trimStartChars(uri, '/');
        this.path = StringUtils2.concatObjects('/', uri);
      }
      if (this.path == null) {
        this.path = uri;
      }
      if (uriKind == 2) {
        this.absolute = false;
      }
      return null;
    } else if ((uri.length() >= 2) && (uri.charAt(0) == '\\')
        && (uri.charAt(1) == '\\')) {
      this.scheme = Uri2.FILE_SCHEME;
      this.port = -1;
      query = fragment = StringUtils2.EMPTY;
      this.uncPath = true;
      int i = 0;
      uri = StringUtils2.trimStartChars(uri, '\\');
      if ((i = StringUtils2.indexOfChar(uri, '\\')) > 0) {
        this.path = StringUtils2.substringFrom(uri, i);
        this.host = StringUtils2.substringRange(uri, 0, i);
      } else {
        this.host = uri;
        this.path = StringUtils2.EMPTY;
      }
      this.absolute = false;
      this.path = StringUtils2.replace(this.path, "\\", "/");
      if (uriKind == 1) {
        this.absolute = true;
      }
      return null;
    }
    int colonIndex = StringUtils2.indexOfChar(uri, ':');
    // A leading colon cannot begin a scheme, so only non-absolute kinds accept it as a relative
    // path.
    if (colonIndex == 0) {
      if (uriKind == 1) {
        return "Invalid URI: The format of the URI could not be determined.";
      } else {
        this.absolute = false;
        this.path = uri;
        return null;
      }
    } else if (colonIndex < 0) {
      this.absolute = false;
      this.path = uri;
      if (checkMode == 2) {
        String[] parts = splitComponents(uri);
        if (parts != null) {
          // Index 1 is the authority, 2 the path, 3 the query and 4 the fragment, as returned by
          // splitComponents.
          boolean hasAuthority = parts[1] != null && parts[1].length() > 0;
          boolean hasPath = parts[2] != null && parts[2].length() > 0;
          boolean hasQuery = parts[3] != null && parts[3].length() > 0;
          boolean hasFragment = parts[4] != null && parts[4].length() > 0;

          boolean allPresent = parts[1] != null && parts[2] != null && parts[3] != null;
          boolean pathAndFragmentOnly = parts[1] == null && parts[2] != null && parts[2].length() > 0 && parts[3] == null && parts[4] != null;
          boolean fragmentOnly = !(parts[1] != null && parts[1].length() != 0 || parts[2] != null && parts[2].length() != 0 || parts[3] != null && parts[3].length() != 0 || parts[4] == null);

          // Accepted when any component is non-empty or authority, path and query are all present,
          // except for a path carrying only a fragment or a fragment alone.
          if ((hasAuthority || hasPath || hasQuery || hasFragment || allPresent)
              && !pathAndFragmentOnly && !fragmentOnly) {
            rfcMatch = true;
          }
        }
        if (rfcMatch) {
          return null;
        }
        return "Not match to the RFC 2396";
      } else if (checkMode == 1) {
        if (matchesRfc2396(uri)) {
          return null;
        } else {
          return "Not match to the RFC 2396";
        }
      }
      return null;
    } else if (colonIndex == 1) {
      if (!isAsciiLetter(uri.charAt(0))) {
        if (uriKind == 1) {
          return "Invalid URI: The URI scheme is not valid.";
        } else {
          this.absolute = false;
          this.path = uri;
          return null;
        }
      } else {
        String err;
        if ((uri.length() > 2) && (uri.charAt(2) != '\\')
            && (uri.charAt(2) != '/')) {
          err = "Relative file path is not allowed.";
        } else {
          this.scheme = Uri2.FILE_SCHEME;
          this.host = StringUtils2.EMPTY;
          this.port = -1;
          this.path = StringUtils2.replace(uri, "\\", "/");
          query = fragment = StringUtils2.EMPTY;
          err = null;
        }
        if (err != null) {
          return err;
        }
        return null;
      }
    } else {
      // The scheme is lowercased with the invariant culture before validation, so "HTTP:" and
      // "http:" parse alike.
      this.scheme = StringUtils2.toLowerWithCulture(
          StringUtils2.substringRange(uri, 0, colonIndex),
          CharsetUtil.getInvariantCulture());
      if (!isValidScheme(this.scheme)) {
        // An invalid scheme is an error only for kind 1; otherwise the whole string is kept as a
        // relative path if it passes the RFC check.
        if (uriKind == 1) {
          return "Invalid URI: The URI scheme is not valid.";
        } else {
          this.absolute = false;
          this.path = uri;
          if (matchesRfc2396(uri)) {
            return null;
          }
          return "Not match to the RFC 2396";
        }
      }

      // start points just after the colon and next at the end of the part still to be parsed.
      int start = colonIndex + 1;
      int next = uri.length();
      int fn = StringUtils2.indexOfCharFrom(uri, '#', start);
      // The fragment keeps its leading '#'; the text after it is escaped with FRAGMENT_UNSAFE
      // unless dontEscape is set.
      if (!isUnc() && (fn != -1)) {
        String frag;
        if (this.dontEscape) {
          frag = StringUtils2.substringFrom(uri, fn);
        } else {
          frag = StringUtils2.concatAll("#",
              escapeData(StringUtils2.substringFrom(uri, fn + 1)));
        }
        this.fragment = frag;
        next = fn;
      }
      // news URIs have no authority: "news:comp.lang#x" gives path "comp.lang", escaped with
      // PATH_UNSAFE, and parsing stops here.
      if (StringUtils2.equalsSafe(this.scheme, NEWS_SCHEME)) {
        colonIndex = this.scheme.length() + 1;
        this.path = escape(
            StringUtils2.substringRange(uri, colonIndex,
                next - colonIndex), Uri2.PATH_UNSAFE, true);
        return null;
      } else if (this.allowsQuery()) {
        fn = StringUtils2.indexOfCharInRange(uri, '?', start, next - start);
        if (fn != -1) {
          this.query = StringUtils2.substringRange(uri, fn, next - fn);
          if (!this.dontEscape) {
            this.query = escapeData(this.query);
          }
          next = fn;
        }
      }
      // For kinds other than 1 and check modes other than 3, an authority scheme followed by less
      // than two characters or by a single slash, such as "http:/x", is treated as relative; kind
      // 1 reaches the error below instead.
      if ((checkMode != 3) && (uriKind != 1) && supportsAuthority(this.scheme)
          && !StringUtils2.equalsSafe(this.scheme, MAILTO_SCHEME)
          && !StringUtils2.equalsSafe(this.scheme, NEWS_SCHEME)
          && (next - start < 2 || (next - start >= 2 && uri.charAt(start) == '/' && uri.charAt(start + 1) != '/'))) {
        this.absolute = false;
        return null;
      } else if (supportsAuthority(this.scheme)
          && !StringUtils2.equalsSafe(this.scheme, MAILTO_SCHEME)
          && (next - start < 2 || (next - start >= 2 && uri.charAt(start) == '/' && uri.charAt(start + 1) != '/'))) {
        return "Invalid URI: The Authority/Host could not be parsed.";
      } else {
        // For file, "//" followed by the end or a third slash means no host follows, so the
        // authority text will be treated as path.
        boolean slash = (next - start >= 2) && (uri.charAt(start) == '/')
            && (uri.charAt(start + 1) == '/');
        boolean authoritySeen = StringUtils2.equalsSafe(this.scheme,
            FILE_SCHEME) && slash
            && ((next - start == 2) || (uri.charAt(start + 2) == '/'));
        boolean hasColon = false;

        if (slash) {
          if (uriKind == 2) {
            return "Absolute URI when we expected a relative one";
          }
          if (!StringUtils2.equalsSafe(this.scheme, MAILTO_SCHEME)) {
            start += 2;
          }
          if (StringUtils2.equalsSafe(this.scheme, FILE_SCHEME)) {
            int slashCount = 2;
            for (int i = start; i < next
                && uri.charAt(i) == '/'; i++) {
              slashCount++;
            }
            if (slashCount >= 4) {
              for (; start < next
                  && uri.charAt(start) == '/'; start++) {
              }
              authoritySeen = false;
            } else if (slashCount >= 3) {
              start += 1;
            }
          }
          hasColon = (next - start > 1) && (uri.charAt(start + 1) == ':');
          if (hasColon) {
            authoritySeen = false;
          }
        } else if (!supportsAuthority(this.scheme)) {
          this.path = StringUtils2.substringRange(uri, start, next
              - start);
          this.opaque = true;
          return null;
        }
        int pathPos = 0;
        if (authoritySeen) {
          pathPos = -1;
        } else {
          pathPos = StringUtils2.indexOfCharInRange(uri, '/',
              start, next - start);
          if ((pathPos == -1) && hasColon) {
            pathPos = StringUtils2
                .indexOfCharInRange(uri, '\\', start, next
                    - start);
          }
        }
        if (pathPos != -1) {
          this.path = StringUtils2.substringRange(uri, pathPos, next
              - pathPos);
          // Only nntp, ftp and file paths are escaped here with PATH_UNSAFE, and nntp keeps its
          // backslashes.
          if (!allowsQuery()) {
            if (!StringUtils2.equalsSafe(this.scheme, NNTP_SCHEME)) {
              this.path = StringUtils2.replaceChar(this.path, '\\', '/');
            }
            this.path = escape(this.path, Uri2.PATH_UNSAFE, true);
          }
          next = pathPos;
        } else if (!StringUtils2.equalsSafe(this.scheme,
            MAILTO_SCHEME)) {
          this.path = "/";
        }
        int index = 0;
        if (authoritySeen) {
          index = -1;
        } else {
          index = StringUtils2.indexOfCharInRange(uri, '@', start,
              next - start);
        }
        // Text before '@' becomes userInfo and is excluded from the host; file URIs may not carry
        // it.
        if (index != -1) {
          if (StringUtils2.equalsSafe(this.scheme, FILE_SCHEME)) {
            return "Invalid host";
          }
          this.userInfo = StringUtils2.substringRange(uri, start,
              index - start);
          start = index + 1;
        }
        this.port = -1;
        int portPos = 0;
        if (authoritySeen) {
          portPos = -1;
        } else {
          // The last ':' inside the authority is taken as the port separator.
          portPos = StringUtils2.lastIndexOfChar(uri, ':',
              next - 1, next - start);
        }
        boolean portValid;
        if ((portPos == -1) || (portPos == next - 1)) {
          if (!isFileScheme()) {
            if (portPos == next - 1) {
              next--;
            }
            if (this.port == -1) {
              this.port = defaultPortOf(this.scheme);
            }
          }
          portValid = true;
        } else {
          String portString = StringUtils2.substringRange(uri, portPos + 1,
              next - (portPos + 1));
          if ((portString.length() > 0)
              && (portString.charAt(portString.length() - 1) != ']')) {
            int[] parsedPort = new int[] { this.port };
            boolean failed = !IntConversions.tryParseInt(
                portString,
                7,
                CharsetUtil.getInvariantCulture(),
                parsedPort);
            if (!failed) {
              this.port = parsedPort[0];
            }
            // A failed parse leaves port at -1, so text such as "abc" marks the port invalid, as
            // does any value above 65535.
            if ((failed && (this.port < 0)) || (this.port > 65535)) {
              portValid = false;
            } else {
              next = portPos;
              portValid = true;
            }
          } else {
            if (this.port == -1) {
              this.port = defaultPortOf(this.scheme);
            }
            portValid = true;
          }
        }
        this.host = StringUtils2.substringRange(uri, start, next
            - start);
        // With authoritySeen the "host" text is really a path, so it is normalized into the path
        // and the host is cleared.
        if (authoritySeen) {
          this.path = normalizePath(StringUtils2.concatObjects('/',
              this.host), true);
          this.host = StringUtils2.EMPTY;
        } else if ((this.host.length() == 2)
            && (this.host.charAt(1) == ':')) {
          if (!StringUtils2.equalsSafe(this.scheme, FILE_SCHEME)) {
            this.host = CharCategory.charToString(this.host.charAt(0));
          } else {
            this.path = StringUtils2.concatAll(this.host, this.path);
            this.host = StringUtils2.EMPTY;
          }
        } else if (this.unixRooted) {
          StringUtils2.concatAll("//", this.host);
          this.host = StringUtils2.EMPTY;
        } else if (StringUtils2
            .equalsSafe(this.scheme, FILE_SCHEME)) {
          this.uncPath = BACKSLASH_SEPARATOR;
        } else if (this.host.length() == 0) {
          if (StringUtils2.equalsSafe(this.scheme, HTTP_SCHEME)
              || StringUtils2.equalsSafe(this.scheme, GOPHER_SCHEME)
              || StringUtils2.equalsSafe(this.scheme, NNTP_SCHEME)
              || StringUtils2.equalsSafe(this.scheme, HTTPS_SCHEME)
              || StringUtils2.equalsSafe(this.scheme, FTP_SCHEME)) {
            return "Invalid URI: The Authority/Host could not be parsed.";
          }
        }
        if (this.host.length() > 0) {
          // Type 0 hosts may not start with ':' or '@' or contain ':', which catches a port that
          // was not split off; type 4 hosts are rewritten in bracketed canonical form and their
          // scope id is kept.
          switch (Uri2.getHostType(this.host)) {
          case 0:
            if ((this.host.charAt(0) == ':')
                || (this.host.charAt(0) == '@')) {
              return "Invalid URI: The hostname could not be parsed.";
            }
            if (StringUtils2.indexOfChar(this.host, ':') != -1) {
              return "Invalid URI: Invalid port specified.";
            }
            break;
          case 1:
          case 2:
          case 3:
            break;
          case 4:
            Ipv6Address[] ipAddr = new Ipv6Address[] { null };
            if (Ipv6Address.tryParse(this.host, ipAddr)) {
              this.host = "[" + ipAddr[0].toString() + "]";
              this.scopeId = ipAddr[0].getScopeId();
            }
            break;
          default:
            break;
          }

        }
        // An invalid port is reported only after the host checks, so a bad host message takes
        // precedence.
        if (!portValid) {
          return "Invalid URI: Invalid port number";
        } else {
          RuntimeException e = null;
          // getRegistry never returns null; a registry whose scheme is neither this scheme nor "*"
          // turns into the returned error message.
          if (getRegistry() != null) {
            InvalidFormatException[] tempex = new InvalidFormatException[] { null };
            ServiceRegistry registry = getRegistry();
            if (StringUtils2.equalsSafe(getScheme(), registry.scheme)
                || "*".equals(registry.scheme)) {
              tempex[0] = null;
            } else {
              tempex[0] = new InvalidFormatException(
                  "The argument Uri's scheme does not match");
            }
            e = tempex[0];
          }
          if (e != null) {
            return e.getMessage();
          }
          // mailto and file paths are not dot-segment normalized; http, https and net schemes also
          // decode encoded dots and slashes first.
          if (!StringUtils2.equalsSafe(this.scheme, MAILTO_SCHEME)
              && !StringUtils2.equalsSafe(this.scheme,
                  FILE_SCHEME)) {
            this.path = normalizePath(this.path,
                isSpecialScheme(this.scheme));
          }
          return null;
        }
      }
    }
  }

  public boolean isAbsolute() {
    return this.absolute;
  }

  /**
   * Parses with check mode 2 and also requires the original text to survive escaping unchanged, so
   * a string containing a space is rejected because escaping turns it into "%20".
   */
  public static boolean isWellFormedUriString(String uriString,
      int uriKind) {
    if (uriString == null) {
      return false;
    }
    Uri2 uri = null;
    Uri2[] tempUri = new Uri2[] { uri };
    if (tryParseUri(uriString, uriKind, tempUri, 2)) {
      uri = tempUri[0];
      return uri.isOriginalEscapeFree();
    } else {
      return false;
    }
  }

  /**
   * Throws ArgumentNullException when no original string is set and InvalidFormatException
   * carrying parse's message on failure.
   */
  private void initialize(int uriKind, int checkMode) {
    if (this.originalString == null) {
      throw new ArgumentNullException("uriString");
    }
    String parseProblem = parse(uriKind, this.originalString, checkMode);
    if (parseProblem != null) {
      throw new InvalidFormatException(parseProblem);
    }
    if (!this.dontEscape) {
      this.host = escape(this.host, Uri2.HOST_UNSAFE, false);
      if ((this.host.length() > 1) && (this.host.charAt(0) != '[')
          && (this.host.charAt(this.host.length() - 1) != ']')) {
        this.host = StringUtils2.toLowerWithCulture(this.host,
            CharsetUtil.getInvariantCulture());
      }
      if (this.absolute) {
        if (this.path.length() > 0) {
          this.path = escapeData(this.path);
        }
      }
    }
  }

  public static int getHostType(String host) {
    if ((host != null) && (host.length() != 0)) {
      String[] tmp = StringUtils2.splitByChars(host, '.');
      boolean isIPv4 = false;
      if (tmp.length == 4) {
        isIPv4 = true;
        for (int i = 0; i < 4; i++) {
          if (tmp[i].length() == 0) {
            isIPv4 = false;
            break;
          }
          long[] ipPart = new long[] { 0L };
          boolean failed = !TransformRecord.tryParse(tmp[i], ipPart);
          if (failed || ((0xffffffffL & ipPart[0]) > 255L)) {
            isIPv4 = false;
            break;
          }
        }
      }
      if (isIPv4) {
        return 3;
      }
      boolean isDomain = true;
      int domainLen = 0;
      int len = host.length();
      for (int i = 0; i < len; i++) {
        char ch = host.charAt(i);
        if (domainLen == 0) {
          // each label starts with a letter or digit
          if (!CharCategory.isLetterOrDigit(ch)) {
            isDomain = false;
            break;
          }
        } else {
          // a dot ends the label; consecutive dots are not allowed
          if (ch == '.') {
            if (((i + 1) < len)
                && (host.charAt(i + 1) == '.')) {
              isDomain = false;
              break;
            } else {
              domainLen = 0;
            }
          } else if (!CharCategory.isLetterOrDigit(ch)
              && (ch != '-')
              && (ch != '_')) {
            isDomain = false;
            break;
          }
        }
        // labels are limited to 63 characters
        if (++domainLen == 64) {
          isDomain = false;
          break;
        }
      }
      if (isDomain) {
        return 2;
      }
      if (Ipv6Address
          .tryParse(host, new Ipv6Address[] { null })) {
        return 4;
      }
      return 0;
    } else {
      return 0;
    }
  }

  /**
   * Existing "%XX" triplets pass through untouched. A control, space or non-ASCII character is
   * UTF-8 encoded only when forceEscape is set, so "é" becomes "%C3%A9" and a surrogate pair is
   * encoded as one code point. A character in unsafeValues becomes a single escape, and anything
   * else is copied as is.
   */
  private static String escape(String str, String unsafeValues,
      boolean forceEscape) {
    if (StringUtils2.isNullOrEmpty(str)) {
      return StringUtils2.EMPTY;
    } else {
      TextBuilder buffer = new TextBuilder();
      for (int i = 0, len = str.length(); i < len; i++) {
        if (isEscapedAt(str, i)) {
          // sequence '%' + hex + hex that represents escaped sequence
          buffer.appendString(StringUtils2.substringRange(str, i, 3));
          i += 2; // processed two following chars
        } else {
          char ch = str.charAt(i);
          boolean escape = !((ch > ' ') && (ch < 127));
          boolean unsafe = (StringUtils2.indexOfChar(unsafeValues, ch) != -1);
          if (forceEscape && escape) {
            char[] chars = (Character.isHighSurrogate(ch) && (i + 1 < len)
                && Character.isLowSurrogate(str.charAt(i + 1)))
                ? new char[] { ch, str.charAt(++i) } : new char[] { ch };
            byte[] bytes = Encoding.getUtf8Encoding().encodeChars(chars);
            for (byte b : bytes) {
              ch = ByteStream.toCharFromInt32(b & 0xFF);
              if (unsafe || forceEscape) {
                buffer.appendString(percentEncode(ch));
              } else {
                buffer.appendObject(ch);
              }
            }
          } else if (unsafe) {
            buffer.appendString(percentEncode(ch));
          } else {
            buffer.appendObject(ch);
          }
        }
      }
      return buffer.toString();
    }
  }

  static String escapeWithUnsafe(String str, String unsafe) {
    return escape(str, unsafe, true);
  }

  /**
   * Needs three characters available: "%2G" and a trailing "%2" both return false.
   */
  public static boolean isEscapedAt(String str, int index) {
    if (index + 3 > str.length()) {
      return false;
    }
    int next = index + 1;
    return str.charAt(index) == '%' && (isHexDigit(str.charAt(next))
        && isHexDigit(str.charAt(next + 1)));
  }

  /**
   * Decodes escapes, turning a lead byte with two or more high bits plus matching continuation
   * escapes into one UTF-8 character, split into a surrogate pair above 0xFFFF. "%C3%A9" counts
   * two high bits in C, keeps 0x03 from 0xC3, then (0x03<<6)|0x29 = 0xE9. With excludeEscapeds,
   * decoded '#', '%' and '?' stay escaped; onlyAscii keeps a decoded backslash as "%5C".
   */
  private static String unescape(String str, boolean excludeEscapeds,
      boolean onlyAscii) {
    if (StringUtils2.isNullOrEmpty(str)) {
      return StringUtils2.EMPTY;
    } else {
      TextBuilder buffer = new TextBuilder();
      for (int i = 0, len = str.length(); i < len; i++) {
        char ch = str.charAt(i);
        if (ch == '%') {
          boolean carryOver;
          char ex;
          int value;
          int value2;
          int count;
          int[] idx = new int[] { i };
          char[] c = new char[] { '\0' };
          c[0] = '\0';
          if (idx[0] < 0 || idx[0] >= str.length()) {
            throw new ArgumentOutOfRangeException("index");
          }
          if (!isEscapedAt(str, idx[0])) {
            // A '%' that does not start a valid triplet is copied literally.
            ch = str.charAt(idx[0]++);
          } else {
            int start = idx[0];
            idx[0] = start + 1;
            value = Uri2.hexValue(str.charAt(idx[0]++));
            value2 = Uri2.hexValue(str.charAt(idx[0]++));
            count = 0;

            int j = value;
            // Counts leading one bits of the high nibble: C (1100) gives 2 and F gives 4, the byte
            // count of the UTF-8 sequence.
            while ((j & 0x8) == 0x8) {
              count += 1;
              j <<= 1;
            }
            // a lead byte with two or more high bits starts a UTF-8
            // multi-byte sequence
            if (count > 1) {
              byte[] bytes = new byte[count];
              bytes[0] = (byte) ((value << 4) | value2);
              j = 1;
              carryOver = true;

              while (j < count) {
                if (isEscapedAt(str, idx[0]++)) {
                  int next = Uri2.hexValue(str.charAt(idx[0]++));
                  // A continuation byte must have the form 10xx, so its high nibble masked with
                  // 0xC equals 0x8.
                  if ((next & 0xC) == 0x8) {
                    bytes[j] = (byte) ((next << 4)
                        | Uri2.hexValue(str.charAt(idx[0]++)));
                    j++;
                    continue;
                  }
                }
                carryOver = false;
                break;
              }

              // On a broken sequence the index rewinds to just after the first triplet and that
              // byte alone becomes the character, so "%C3x" yields the character with code 0xC3
              // followed by "x".
              if (!carryOver) {
                // broken sequence: keep the first byte only
                start += 3;
                idx[0] = start;
                value = bytes[0] & 0xFF;
              } else {
                value = (byte) (0xFF >> (count + 1)) & 0xFF & (bytes[0] & 0xFF);
                for (j = 1; j < count; j++) {
                  value = (value << 6) | (bytes[j] & 0xFF & 0x3F);
                }

                if (value > 0xFFFF) {
                  value -= 0x10000;
                  c[0] = (char) ((value & 0x3FF) | 0xDC00);
                  value = (value >> 10) | 0xD800;
                }
              }
            } else {
              value = (value << 4) | value2;
            }

            ch = (char) value;
          }
          // The loop's own increment adds one, so i is set one short of the next unread index.
          i = idx[0] - 1;
          ex = c[0];
          if (excludeEscapeds && ch == '#') {
            buffer.appendString("%23");
          } else if (excludeEscapeds && ch == '%') {
            buffer.appendString("%25");
          } else if (excludeEscapeds && ch == '?') {
            buffer.appendString("%3F");
          } else if (onlyAscii && (ch == '\\')) {
            buffer.appendString("%5C");
          } else {
            buffer.appendObject(ch);
            if (ex != '\0') {
              buffer.appendObject(ex);
            }
          }
          continue;
        }
        buffer.appendObject(ch);
      }
      return buffer.toString();
    }
  }

  /**
   * Reads the default port from ServiceRegistry; an unregistered scheme gives -1.
   */
  static int defaultPortOf(String scheme) {
    ServiceRegistry entry = ServiceRegistry
        .lookup(scheme);
    if (entry == null) {
      return -1;
    }
    return entry.getDefaultPort();
  }

  /**
   * Guards every accessor that needs absolute fields; a relative Uri2 throws InvalidStateException
   * instead of returning empty parts.
   */
  private void checkAbsolute() {
    if (!isAbsolute()) {
      throw new InvalidStateException("This operation is not supported for a relative URI.");
    }
  }

  private String getDelimiter() {
    if (this.opaque) {
      return ":";
    } else {
      return delimiterFor(this.scheme);
    }
  }

  /**
   * Linear search of SCHEMES; a scheme not in the table, including the net schemes, gets "://".
   */
  static String delimiterFor(String scheme) {
    for (int i = 0; i < SCHEMES.length; i++) {
      if (StringUtils2.equalsSafe(SCHEMES[i].scheme, scheme)) {
        return SCHEMES[i].delimiter;
      }
    }
    return DEFAULT_DELIMITER;
  }

  public static boolean isHexDigit(char ch) {
    return ((('0' <= ch) && (ch <= '9')) || (('a' <= ch) && (ch <= 'f')) || (('A' <= ch) && (ch <= 'F')));
  }

  /**
   * Callers use this after isHexDigit or isEscapedAt, so the exception is only reached for
   * unchecked input; 'b' gives 11.
   */
  public static int hexValue(char ch) {
    if (('0' <= ch) && (ch <= '9')) {
      return ch - '0';
    }
    if (('a' <= ch) && (ch <= 'f')) {
      return ch - 'a' + 10;
    }
    if (('A' <= ch) && (ch <= 'F')) {
      return ch - 'A' + 10;
    }
    throw new ArgumentException("digit");
  }

  /**
   * http, https, file, net.pipe and net.tcp get compact normalization, which decodes encoded dots
   * and slashes before removing dot segments.
   */
  private static boolean isSpecialScheme(String scheme) {
    if ((scheme == null) || (scheme.length() < 4)) {
      return false;
    } else {
      switch (scheme.charAt(0)) {
      case 'h':
        return ("http".equals(scheme) || "https".equals(scheme));
      case 'f':
        return "file".equals(scheme);
      case 'n':
        return ("net.pipe".equals(scheme) || "net.tcp".equals(scheme));
      default:
        return false;
      }
    }
  }

  /**
   * Requires an ASCII letter first, then letters, digits, '.', '+' or '-': "net.tcp" is valid,
   * "1x" is not.
   */
  public static boolean isValidScheme(String value) {
    if ((value == null) || (value.length() == 0)) {
      return false;
    } else if (!isAsciiLetter(value.charAt(0))) {
      return false;
    } else {
      for (int i = 1, len = value.length(); i < len; i++) {
        char ch = value.charAt(i);
        if (!CharCategory.isDigit(ch) && !isAsciiLetter(ch)
            && (ch != '.') && (ch != '+') && (ch != '-')) {
          return false;
        }
      }
      return true;
    }
  }

  private static boolean isAsciiLetter(char ch) {
    return ((('A' <= ch) && (ch <= 'Z')) || (('a' <= ch) && (ch <= 'z')));
  }

  /**
   * Compiles the ServiceRegistry pattern on every call and needs a full match; groups 2, 4, 5, 7
   * and 9 map to scheme, authority, path, query and fragment.
   */
  private static String[] splitComponents(String uri) {
    Pattern pattern = Pattern.compile(ServiceRegistry.uriPattern
        .toString());
    Matcher matcher = pattern.matcher(uri);
    if (!matcher.matches()) {
      return null;
    } else {
      return new String[] {
          // scheme
          matcher.group(2),
          // authority
          matcher.group(4),
          // path
          matcher.group(5),
          // query
          matcher.group(7),
          // fragment
          matcher.group(9) };
    }
  }

  /**
   * Accepts only strings without a scheme that have a non-empty component or both authority and
   * path, and rejects drive-style paths such as "c|x" when there is no authority.
   */
  private static boolean matchesRfc2396(String uriString) {
    String[] groups = splitComponents(uriString);
    if (groups == null) {
      return false;
    } else {
      String scheme = groups[0];
      String authority = groups[1];
      String path = groups[2];
      String query = groups[3];
      String fragment = groups[4];

      boolean hasComponent = authority != null && authority.length() > 0 || path != null
          && path.length() > 0 || query != null && query.length() > 0 || fragment != null
          && fragment.length() > 0;
      boolean hasAuthorityAndPath = authority != null && path != null;
      boolean driveLetterPath = authority == null && path != null && path.matches("[a-zA-Z][\\|].*");
      boolean noScheme = scheme == null || scheme.length() == 0;

      if (!hasComponent && !hasAuthorityAndPath || driveLetterPath || !noScheme) {
        return false;
      } else {
        return true;
      }
    }
  }

  /**
   * Validates the base, rejects drive-letter references, reparses references that carry their own
   * scheme, host or UNC prefix, and otherwise inherits the base authority before merging the
   * relative path, query and fragment.
   */
  private void resolveRelative(Uri2 baseUri, String relativeUri) {
    boolean specifiedScheme;

    if (baseUri == null) {
      throw new ArgumentNullException("baseUri");
    }
    if (!baseUri.isAbsolute()) {
      throw new ArgumentOutOfRangeException("baseUri");
    }
    if (relativeUri == null) {
      relativeUri = StringUtils2.EMPTY;
    }
    // "C:x" is rejected only when longer than two characters, while "C|" forms are rejected at any
    // length.
    if ((relativeUri.length() > 2)
        && relativeUri.matches("[a-zA-Z]:.*")) {
      throw new InvalidFormatException();
    }
    if (relativeUri.matches("[a-zA-Z]\\|.*")) {
      throw new InvalidFormatException();
    }
    // A reference such as "//server/x" counts as naming a host and is later reparsed with the base
    // scheme; other "//" forms throw.
    if (((relativeUri.length() > 3)
        && (relativeUri.startsWith("/") || relativeUri
            .startsWith("\\")) && (relativeUri
          .matches("[\\\\]{2}[\\\\/]+.*") || (relativeUri
            .matches("[\\\\/]+/@[^/]*"))))
        || (relativeUri.matches("//[a-zA-Z].*") == true)) {
      specifiedScheme = true;
    } else if (relativeUri.matches("//.*")) {
      throw new InvalidFormatException();
    } else {
      specifiedScheme = false;
    }
    // A backslash reference must be a "\\\\server" UNC path, which is parsed as a standalone
    // absolute URI; any other backslash start throws.
    if (!specifiedScheme && relativeUri.matches("\\\\.*")) {
      if ((relativeUri.length() > 2)
          && relativeUri.matches("\\\\\\\\[a-zA-Z]+.*")) {
        this.originalString = relativeUri;
        initialize(1, 1);
        return;
      } else {
        throw new InvalidFormatException();
      }
    }
    int index = StringUtils2.indexOfChar(relativeUri, ':');
    // A colon before any '/', '\\' or '?' means the reference may carry a scheme; with base scheme
    // http, "http:page" drops the prefix and resolves "page" relatively.
    checkScheme: if (index != -1) {
      int index2 = StringUtils2.indexOfAny(relativeUri, new char[] {
          '/',
          '\\',
          '?' });
      if ((index2 > index) || (index2 < 0)) {
        if (StringUtils2
            .compareSubstring(
                baseUri.getScheme(), 0, relativeUri, 0, index) == 0
            && supportsAuthority(baseUri.getScheme())) {
          int len = relativeUri.length();
          if ((len <= index + 1)
              || (relativeUri.charAt(index + 1) != '/')) {
            // same scheme as the base without an authority: the rest is relative
            relativeUri = StringUtils2
                .substringFrom(relativeUri, index + 1);
            break checkScheme;
          }
        }
        Uri2[] tempUri = new Uri2[] { null };
        // If the reference parses as absolute on its own, this instance is rebuilt from it and the
        // base is ignored; otherwise it is resolved below with the colon kept.
        if (tryCreate(relativeUri, 1, tempUri)) {
          this.originalString = relativeUri;
          this.initialize(1, 1);
          return;
        }
      }
    }
    this.scheme = baseUri.scheme;
    this.host = baseUri.host;
    this.port = baseUri.port;
    this.userInfo = baseUri.userInfo;
    this.uncPath = baseUri.uncPath;
    this.unixRooted = baseUri.unixRooted;
    this.opaque = baseUri.opaque;
    // An empty reference yields a copy of the base parts; originalString stays null, so
    // getOriginalString falls back to toString.
    if (relativeUri.length() == 0) {
      this.path = baseUri.path;
      this.query = baseUri.query;
      this.fragment = baseUri.fragment;
      return;
    }
    // The raw fragment with its '#' is kept in the local for rebuilding originalString, while
    // this.fragment gets the escaped form.
    String fragment = StringUtils2.EMPTY;
    int fragmentEnd = StringUtils2.indexOfChar(relativeUri, '#');
    if (fragmentEnd != -1) {
      fragment = StringUtils2.substringFrom(relativeUri, fragmentEnd);
      if (this.dontEscape) {
        this.fragment = fragment;
      } else {
        this.fragment = StringUtils2.concatAll(
            "#",
            escape(StringUtils2.substringFrom(relativeUri, fragmentEnd + 1),
                Uri2.FRAGMENT_UNSAFE, true));
      }
      if (fragmentEnd == 0) {
        relativeUri = StringUtils2.EMPTY;
      } else {
        relativeUri = StringUtils2.substringRange(
            relativeUri, 0, fragmentEnd);
      }
    }

    index = StringUtils2.indexOfChar(relativeUri, '?');
    boolean param = false;

    if (index != -1) {
      this.query = StringUtils2.substringFrom(relativeUri, index);
      if (!this.dontEscape) {
        this.query = escape(this.query, Uri2.FRAGMENT_UNSAFE, true);
      }
      // param makes a bare "?q" still drop the base file name; without a query, a reference
      // emptied by the fragment split keeps the base query, so "#sec" retains it.
      param = this.query.length() > 0;
      if (index == 0) {
        relativeUri = StringUtils2.EMPTY;
      } else {
        relativeUri = StringUtils2.substringRange(relativeUri,
            0, index);
      }
    } else if (relativeUri.length() == 0) {
      this.query = baseUri.query;
    }

    if ((relativeUri.length() > 0) && (relativeUri
        .charAt(0) == '/')) {
      if ((relativeUri.length() > 1)
          && (relativeUri.charAt(1) == '/')) {
        relativeUri = StringUtils2.concatObjects(this.scheme,
            ':', relativeUri);
        this.originalString = relativeUri;
        initialize(1, 1);
        return;
      } else {
        this.path = relativeUri;
        if (!this.dontEscape) {
          this.path = escape(relativeUri, Uri2.FRAGMENT_UNSAFE, true);
        }
        return;
      }
    }
    // relative path: resolve against the directory of the base path
    this.path = baseUri.path;
    // The base path is cut after its last '/': base "/a/b/c" with "d" gives "/a/b/d".
    if ((relativeUri.length() > 0) || param) {
      int lastSlashIsAt = StringUtils2
          .lastIndexOfCharEnd(this.path, '/');
      if (lastSlashIsAt >= 0) {
        this.path = StringUtils2.substringRange(
            this.path, 0, lastSlashIsAt + 1);
      }
    }
    if (relativeUri.length() == 0) {
      this.originalString = StringUtils2.concatAll(this
          .getComponents(1),
          this.query, fragment);
      return;
    }
    this.path = StringUtils2.concat(this.path, relativeUri);
    int offs = 0;
    // Removes "./" segments but skips those ending a "../": "/a/./b" finds "./" at 3, preceded by
    // '/', and becomes "/a/b".
    for (;;) {
      int idx = StringUtils2.indexOfFromStart(this.path, "./",
          offs);
      if (idx == -1) {
        break;
      }
      if (idx == 0) {
        this.path = StringUtils2.removeRange(this.path, 0, 2);
      } else if (this.path.charAt(idx - 1) == '.') {
        offs = idx + 1;
      } else {
        this.path = StringUtils2.removeRange(this.path, idx, 2);
      }
    }
    // A trailing "/." loses its dot, so "/a/." becomes "/a/".
    if ((this.path.length() > 1)
        && (this.path.charAt(this.path.length() - 1) == '.')) {
      if (this.path.charAt(this.path.length() - 2) == '/') {
        this.path = StringUtils2.removeRange(this.path, this.path
            .length() - 1, 1);
      }
    }

    offs = 0;
    // Each "/x/../" collapses: in "/a/b/../c" the match is at 4, the previous '/' at 2, and five
    // characters from 3 are removed, giving "/a/c"; ".." segments and a leading "/../" are
    // skipped.
    for (;;) {
      int idx = StringUtils2.indexOfFromStart(this.path, "/../",
          offs);
      if (idx == -1) {
        break;
      }
      if (idx == 0) {
        offs = 3;
      } else {
        int useIdx = StringUtils2.lastIndexOfCharAt(this.path,
            '/', idx - 1);
        if ((useIdx == -1)
            || ("..".equals(StringUtils2.substringRange(this.path,
                useIdx + 1, idx - useIdx - 1)))) {
          offs = idx + 1;
        } else {
          this.path = StringUtils2.removeRange(this.path, useIdx + 1,
              idx - useIdx + 3);
        }
      }
    }

    if ((this.path.length() > 3)
        && StringUtils2.startsWith(this.path, "/..")) {
      int useIdx = StringUtils2.lastIndexOfCharAt(this.path,
          '/', this.path.length() - 4);
      if (useIdx != -1) {
        if (!"..".equals(StringUtils2.substringRange(this.path,
            useIdx + 1, this.path.length() - useIdx - 4))) {
          this.path = StringUtils2.removeRange(this.path, useIdx + 1,
              this.path.length() - useIdx - 1);
        }
      }
    }

    // Leading "/../" segments cannot climb above the root and are dropped one by one: "/../../a"
    // becomes "/a".
    while (StringUtils2.startsWithComparison(this.path, "/../",
        (short) 4)) {
      this.path = StringUtils2.substringFrom(this.path, 3);
    }

    if (!this.dontEscape) {
      this.path = escape(this.path, Uri2.FRAGMENT_UNSAFE, true);
    }

    // The rebuilt string carries the authority, resolved path, query and the raw fragment text.
    this.originalString = StringUtils2.concatAll(this
        .getComponents(1), this.path,
        this.query, fragment);
  }

  /**
   * True only for file, ftp, gopher, mailto, http, https, news, net.pipe, net.tcp and nntp;
   * anything shorter than three characters is false.
   */
  private static boolean supportsAuthority(String scheme) {
    if ((scheme == null) || (scheme.length() < 3)) {
      return false;
    } else {
      switch (scheme.charAt(0)) {
      case 'f':
        return ("file".equals(scheme) || "ftp".equals(scheme));
      case 'g':
        return "gopher".equals(scheme);
      case 'm':
        return "mailto".equals(scheme);
      case 'h':
        return ("http".equals(scheme) || "https".equals(scheme));
      case 'n':
        if (scheme.charAt(1) == 'e') {
          return ("news".equals(scheme)
              || "net.pipe".equals(scheme) || "net.tcp".equals(scheme));
        }
        return "nntp".equals(scheme);
      default:
        return false;
      }
    }
  }

  /**
   * uri[0] is set to null on failure, so callers can read it without checking the result first.
   */
  private static boolean tryParseUri(String url, int uriKind,
      Uri2[] uri, int checkMode) {
    boolean[] ok = new boolean[] { false };
    Uri2 tempUri = new Uri2(url, uriKind, ok, checkMode);
    if (ok[0]) {
      uri[0] = tempUri;
      return true;
    }
    uri[0] = null;
    return false;
  }

  /**
   * Backslashes become '/', and with compact set "%2E" becomes '.' while "%2F" and "%5C" become
   * '/'. Segments then go on a stack: "." and a leading empty segment are dropped, ".." pops
   * without climbing past the root, and the leading and trailing slashes are restored.
   * "/a/./b/../c/" gives "/a/c/", and an empty or fully popped path gives "/".
   */
  private static String normalizePath(String path, boolean compact) {
    if ("/".equals(path)) {
      return path;
    }
    String evalsecapedPath;
    if (!compact || (StringUtils2.indexOfChar(path, '%') == -1)) {
      evalsecapedPath = StringUtils2.replaceChar(path, '\\', '/');
    } else {
      TextBuilder buf = new TextBuilder();
      int offs = 0;
      for (int len = path.length(); offs < len; offs++) {
        char ch = path.charAt(offs);
        if (ch == '%') {
          // A '%' without two following characters, as in a trailing "%2", is kept literally.
          if (offs < len - 2) {
            char t1 = path.charAt(offs + 1);
            char t2 = CharCategory.toUpperInvariant(path.charAt(offs + 2));
            if ((t1 == '2') && (t2 == 'E')) {
              ch = '.';
              offs += 2;
            } else if ((t1 == '2') && (t2 == 'F')
                || (t1 == '5') && (t2 == 'C')) {
              ch = '/';
              offs += 2;
            }
          }
        } else if (ch == '\\') {
          ch = '/';
        }
        buf.appendObject(ch);
      }
      evalsecapedPath = buf.toString();
    }

    ResizableList<String> stack = new ResizableList<String>();
    boolean first = true;
    int index = 0;
    while (index < evalsecapedPath.length()) {
      int offset = StringUtils2.indexOfCharFrom(evalsecapedPath,
          '/', index);
      if (offset == -1) {
        offset = evalsecapedPath.length();
      }
      String segment = StringUtils2.substringRange(evalsecapedPath,
          index, offset - index);
      index = offset + 1;

      // a leading empty segment and "." segments are dropped
      if ((!first || (segment.length() != 0)) && !".".equals(segment)) {
        if ("..".equals(segment)) {
          offset = stack.size();
          if (offset != 0) {
            stack.removeAt(offset - 1);
          }
        } else {
          stack.addItem(segment);
        }
      }
      first = false;
    }

    if (stack.size() == 0) {
      return "/";
    }
    TextBuilder buf = new TextBuilder();
    if (evalsecapedPath.charAt(0) == '/') {
      buf.append('/');
    }
    first = true;
    Iterator<String> iterator = stack.iterator();
    while (iterator.hasNext()) {
      String part = iterator.next();
      if (first) {
        first = false;
      } else {
        buf.append('/');
      }
      buf.appendString(part);
    }
    if (evalsecapedPath.charAt(evalsecapedPath.length() - 1) == '/') {
      buf.append('/');
    }
    return buf.toString();
  }

  private boolean allowsQuery() {
    return !StringUtils2.equalsSafe(this.scheme, NNTP_SCHEME)
        && !StringUtils2.equalsSafe(this.scheme, FTP_SCHEME)
        && !StringUtils2.equalsSafe(this.scheme, FILE_SCHEME);
  }

  /**
   * An unknown scheme gets a "*" registry, which the scheme check in parse accepts for any scheme.
   */
  private ServiceRegistry getRegistry() {
    if (this.registryCache == null
        && (this.registryCache = ServiceRegistry.lookup(getScheme())) == null) {
      this.registryCache = new GenericServiceRegistry("*");
    }
    return this.registryCache;
  }

  /**
   * Tries to create an instance of Uri2; on success the instance is stored
   * in uri[0].
   */
  public static boolean tryCreate(String url, int uriKind, Uri2[] uri) {
    return tryParseUri(url, uriKind, uri, 0);
  }

  /**
   * Accepts only characters up to 255, since callers feed single UTF-8 bytes; 0x20 gives "%20" and
   * larger values throw.
   */
  public static String percentEncode(char ch) {
    if (ch > 255) {
      throw new ArgumentOutOfRangeException("character");
    }
    return StringUtils2.concatObjects("%",
        HEX_DIGITS.charAt((ch & 0xF0) >> 4), HEX_DIGITS.charAt(ch & 0x0F));
  }

  /**
   * result is a one-element array so the caller's string can be extended in place; query text
   * after '?' and the fragment are unescaped with decoded '#', '%' and '?' kept escaped.
   */
  private void appendQueryAndFragment(String[] result) {
    String nativeStr = null;
    if (this.query.length() > 0) {
      if (this.query.charAt(0) == '?') {
        nativeStr = StringUtils2.concatObjects('?',
            unescape(StringUtils2.substringFrom(this.query, 1), true, false));
      } else {
        nativeStr = unescape(this.query, false, false);
      }
      result[0] = StringUtils2.concat(result[0], nativeStr);
    }
    if (this.fragment.length() > 0) {
      nativeStr = unescape(this.fragment, true, false);
      result[0] = StringUtils2.concat(result[0], nativeStr);
    }
  }

  public String getComponents(int components) {
    checkAbsolute();
    switch (components) {
    case 0:
      return StringUtils2.concatAll(this.scheme, this.getDelimiter());
    case 1:
      if (StringUtils2.equalsSafe(this.scheme, MAILTO_SCHEME)
          || StringUtils2.equalsSafe(this.scheme, NEWS_SCHEME)) {
        return StringUtils2.EMPTY;
      } else {
        TextBuilder buf = new TextBuilder();
        buf.appendString(this.scheme);
        buf.appendString(this.getDelimiter());
        if ((this.path.length() > 1) && (this.path.charAt(1) == ':')
            && StringUtils2.equalsSafe(FILE_SCHEME, this.scheme)) {
          buf.append('/');
        }
        if (this.userInfo != null) {
          buf.appendString(this.userInfo).append('@');
        }
        buf.appendString(this.host);
        int def = defaultPortOf(this.scheme);
        if ((this.port != -1) && (this.port != def)) {
          buf.append(':').appendInt(this.port);
        }
        return buf.toString();
      }
    case 2: {
      TextBuilder buf = new TextBuilder();
      buf.appendString(this.scheme);
      buf.appendString(this.getDelimiter());
      if ((this.path.length() > 1) && (this.path.charAt(1) == ':')
          && StringUtils2.equalsSafe(FILE_SCHEME, this.scheme)) {
        buf.append('/');
      }
      if (this.userInfo != null) {
        buf.appendString(this.userInfo).append('@');
      }
      buf.appendString(this.host);
      int def = defaultPortOf(this.scheme);
      if ((this.port != -1) && (this.port != def)) {
        buf.append(':').appendInt(this.port);
      }
      if (this.path.length() > 0) {
        if ("mailto".equals(this.scheme) || "news".equals(this.scheme)) {
          buf.appendString(this.path);
        } else {
          buf.appendString(normalizePath(this.path,
              isSpecialScheme(this.scheme)));
        }
      } else if ((this.path.length() == 0)
          && StringUtils2.equalsSafe(FILE_SCHEME, this.scheme)) {
        buf.append('/');
      }
      return buf.toString();
    }
    case 3:
      if (this.path.length() == 0) {
        return "";
      } else {
        TextBuilder buf = new TextBuilder();
        buf.appendString(this.scheme);
        buf.appendString(this.getDelimiter());
        if ((this.path.length() > 1) && (this.path.charAt(1) == ':')
            && StringUtils2.equalsSafe(FILE_SCHEME, this.scheme)) {
          buf.append('/');
        }
        if (this.userInfo != null) {
          buf.appendString(this.userInfo).append('@');
        }
        buf.appendString(this.host);
        int def = defaultPortOf(this.scheme);
        if ((this.port != -1) && (this.port != def)) {
          buf.append(':').appendInt(this.port);
        }
        if (this.path.length() > 0) {
          if ("mailto".equals(this.scheme) || "news".equals(this.scheme)) {
            buf.appendString(this.path);
          } else {
            buf.appendString(normalizePath(this.path,
                isSpecialScheme(this.scheme)));
          }
        } else if ((this.path.length() == 0)
            && StringUtils2.equalsSafe(FILE_SCHEME, this.scheme)) {
          buf.append('/');
        }
        return buf.toString() + this.getQuery();
      }

    default:
      throw new ArgumentException();

    }
  }

  public boolean isUnc() {
    checkAbsolute();
    return this.uncPath;
  }

  /**
   * An empty path reads as "/" for the file scheme; any other path is returned as stored.
   */
  public String getAbsolutePath() {
    checkAbsolute();
    if (this.path.length() == 0) {
      String compare = StringUtils2.concatAll(this.scheme,
          DEFAULT_DELIMITER);
      if (StringUtils2.equalsWithComparison(this.path, compare,
          (short) 4) || "file".equals(this.scheme)) {
        return "/";
      }
      return StringUtils2.EMPTY;
    } else if ("mailto".equals(this.scheme) || "file".equals(this.scheme)) {
      return this.path;
    }
    return this.path;
  }

  public int getPort() {
    checkAbsolute();
    return this.port;
  }

  public String getHost() {
    checkAbsolute();
    return this.host;
  }

  /**
   * Omits the port only when it equals the registry default, so "h" with port 8080 gives "h:8080".
   */
  public String getAuthority() {
    checkAbsolute();
    int defaultPort = defaultPortOf(this.getScheme());
    if (defaultPort == this.port) {
      return this.host;
    }
    return StringUtils2.concatObjects(this.host, ":", this.port);
  }

  public String getQuery() {
    checkAbsolute();
    return this.query;
  }

  public String getScheme() {
    checkAbsolute();
    return this.scheme;
  }

  /**
   * Schemes other than file, news, nntp and ftp whose original text needs no escaping return the
   * unescaped path. Otherwise non-UNC drive paths such as "C:/a" become "C:\a", and UNC hosts on
   * backslash platforms are prefixed with two backslashes. An empty result becomes the separator
   * character.
   */
  public String getLocalPath() {
    checkAbsolute();
    if (localPathCache != null) {
      return localPathCache;
    }
    if (this.isFileScheme() || StringUtils2.equalsSafe(scheme, NEWS_SCHEME)
        || StringUtils2.equalsSafe(scheme, NNTP_SCHEME)
        || StringUtils2.equalsSafe(scheme, FTP_SCHEME)
        ? false : this.isOriginalEscapeFree()) {
      localPathCache = unescape(this.getAbsolutePath(), false, false);
      return localPathCache;
    }
    if (!this.isUnc()) {
      localPathCache = unescape(path, false, false);
      boolean driveLetterPath = ((path.length() > 3) && (path.charAt(1) == ':') && ((path
          .charAt(2) == '\\') || (path.charAt(2) == '/')));
      if (driveLetterPath) {
        localPathCache = StringUtils2.replaceChar(localPathCache,
            '/', '\\');
      }
    } else {
      if ((path.length() > 1) && (path.charAt(1) == ':')) {
        String tmp = StringUtils2.replaceChar(path,
            FileSystem.altSeparatorChar,
            FileSystem.separatorChar);
        localPathCache = unescape(tmp, false, false);
      } else {
        if (FileSystem.separatorChar == '\\') {
          String tempStr = this.host;
          if (path.length() > 0) {
            if ((path.length() > 1) || (path.charAt(0) != '/')) {
              tempStr = StringUtils2.concat(tempStr,
                  StringUtils2.replaceChar(path, '/', '\\'));
            }
            if (StringUtils2.startsWith(this.originalString, "/")
                && !StringUtils2.startsWith(tempStr, "\\")) {
              tempStr = StringUtils2.concat(tempStr, "\\");
            }
          }
          localPathCache = StringUtils2.concatAll("\\\\",
              unescape(tempStr, false, false));
        } else {
          localPathCache = unescape(path, false, false);
        }
      }
    }
    if (localPathCache.length() == 0) {
      localPathCache = CharCategory.charToString(FileSystem.separatorChar);
    }
    return localPathCache;
  }

  /**
   * A String comparand is parsed with kind 0 first. Relative URIs compare their original strings;
   * absolute ones compare scheme and host case-insensitively plus port, query and path, so
   * fragment and user info are ignored. hashCode uses the same parts and must stay in step.
   */
  @Override
  public boolean equals(Object comparand) {
    if (comparand == null) {
      return false;
    } else {
      Uri2 otherUri = comparand instanceof Uri2 ? (Uri2) comparand : null;
      if (otherUri == null) {
        if (!(comparand instanceof String)) {
          return false;
        }
        Uri2[] tempOtherUri = new Uri2[] { otherUri };
        if (!tryCreate((String) comparand, 0, tempOtherUri)) {
          return false;
        }
        otherUri = tempOtherUri[0];
      }
      if (this.absolute != otherUri.absolute) {
        return false;
      } else if (!this.absolute) {
        return StringUtils2.equalsSafe(originalString, otherUri.originalString);
      }

      CharsetUtil com = CharsetUtil.getInvariantCulture();
      if (StringUtils2.equalsSafe(StringUtils2.toLowerWithCulture(this.scheme, com),
          StringUtils2.toLowerWithCulture(otherUri.scheme, com))
          && StringUtils2.equalsSafe(StringUtils2.toLowerWithCulture(this.host, com),
              StringUtils2.toLowerWithCulture(otherUri.host, com))
          && this.port == otherUri.port && StringUtils2.equalsSafe(this.query, otherUri.query)
          && StringUtils2.equalsSafe(this.path, otherUri.path)) {
        return true;
      } else {
        return false;
      }
    }
  }

  @Override
  public int hashCode() {
    if (this.hashValue != 0) {
      return this.hashValue;
    }
    int hashValue;
    CharsetUtil com = CharsetUtil.getInvariantCulture();
    // Lowercases scheme and host and leaves out fragment and user info, matching what equals
    // compares.
    if (this.absolute) {
      hashValue = StringUtils2.toLowerWithCulture(this.scheme, com)
          .hashCode()
          ^ StringUtils2.toLowerWithCulture(this.host, com)
              .hashCode()
          ^ this.port
          ^ this.query.hashCode()
          ^ this.path.hashCode();
    } else {
      hashValue = this.originalString.hashCode();
    }
    this.hashValue = hashValue;
    return this.hashValue;
  }

  /**
   * An empty host counts as loopback only for file URIs; named hosts match "loopback" or
   * "localhost" exactly, and address hosts are compared with the IPv4 loopback or "::1".
   */
  public boolean isLoopback() {
    checkAbsolute();
    if (getHost().length() == 0) {
      return isFileScheme();
    } else if ("loopback".equals(host) || "localhost".equals(host)) {
      return true;
    } else {
      IpAddress[] IPv4Addr = new IpAddress[] { null };
      if (IpAddress.tryParse(host, IPv4Addr)
          && IpAddress.IPV4_LOOPBACK.equals(IPv4Addr[0])) {
        return true;
      }
      Ipv6Address[] IPv6Addr = new Ipv6Address[] { null };
      if (Ipv6Address.tryParse(host, IPv6Addr)) {
        // Loopback is ::1; equals ignores the scope id.
        Ipv6Address[] loopback = new Ipv6Address[] { null };
        return Ipv6Address.tryParse("::1", loopback) && loopback[0].equals(IPv6Addr[0]);
      }
      return false;
    }
  }

  /**
   * Forced escaping with FRAGMENT_UNSAFE, so non-ASCII text becomes UTF-8 escapes.
   */
  @Deprecated
  protected static String escapeData(String str) {
    return escape(str, Uri2.FRAGMENT_UNSAFE, true);
  }

  /**
   * Unlike toString, the cached result keeps its escapes and appends the stored query and
   * fragment.
   */
  public String getFullUriString() {
    checkAbsolute();
    if (this.fullUriCache == null) {
      this.fullUriCache = this.getComponents(2);
      if (this.query.length() > 0) {
        this.fullUriCache = StringUtils2.concat(this.fullUriCache, this.query);
      }
      if (this.fragment.length() > 0) {
        this.fullUriCache = StringUtils2.concat(this.fullUriCache, this.fragment);
      }
    }
    return this.fullUriCache;
  }

  /**
   * Uses the raw stored path, without the normalization getComponents applies.
   */
  public String getPathAndQuery() {
    checkAbsolute();
    return StringUtils2.concatAll(this.path, this.getQuery());
  }

  /**
   * Returns the unparsed original input string, or the string form if
   * there is none.
   */
  public String getOriginalString() {
    return (this.originalString != null) ? this.originalString : this.toString();
  }

  /**
   * For an IPv6 host the first and last characters, the brackets, are dropped and a nonzero scope
   * id is appended after '%' before the host is unescaped.
   */
  public String getDnsSafeHost() {
    checkAbsolute();
    String toUnescape = this.getHost();
    if (this.getHostNameType() == 4) {
      toUnescape = StringUtils2.substringRange(this.getHost(), 1, this.getHost()
          .length() - 2);
      if (this.scopeId != 0) {
        toUnescape = StringUtils2.concat(toUnescape, StringUtils2.concatAll("%",
            TickUtils.formatDefault(this.scopeId)));
      }
    }
    return unescape(toUnescape, false, false);
  }

  public boolean isFileScheme() {
    checkAbsolute();
    return StringUtils2.equalsSafe(this.getScheme(), FILE_SCHEME);
  }

  /**
   * Absolute URIs unescape getComponents(2), keeping escaped '#', '%', '?' and backslash, then
   * append the unescaped query and fragment; relative URIs return the stored path.
   */
  @Override
  public String toString() {
    if (this.cachedString != null) {
      return this.cachedString;
    }
    if (this.absolute) {
      String[] result = new String[] { this.cachedString = unescape(this
          .getComponents(2), true, true) };
      this.appendQueryAndFragment(result);
      this.cachedString = result[0];
      return this.cachedString;
    } else {
      this.cachedString = this.path;
    }
    return this.cachedString;
  }

  /**
   * Returns whether escaping the original string leaves it unchanged.
   */
  public boolean isOriginalEscapeFree() {
    // Any control, space or non-ASCII character, any bracket-set character, or a '%' outside a
    // valid triplet makes this false: "a%20b" gives true, "a b" and "a%b" give false.
    String name = this.getOriginalString();
    return StringUtils2.equalsSafe(Uri2.escape(name,
        Uri2.HOST_UNSAFE_BRACKETS, true), name);
  }

  /**
   * Returns the host kind: 4 for an IPv6 address, 3 for an IPv4 address,
   * 2 for a DNS name, 1 for another named host and 0 if unknown.
   */
  public int getHostNameType() {
    // 1 only comes from the fallbacks for mailto, a non-empty unrecognized host or the file
    // scheme; an empty host on another scheme stays 0.
    checkAbsolute();
    int type = Uri2.getHostType(this.getHost());
    if (type != 0) {
      return type;
    } else if ("mailto".equals(this.scheme)) {
      return 1;
    } else if ((this.host != null) && (this.host.length() > 0)) {
      return 1;
    } else if (isFileScheme()) {
      return 1;
    }
    return type;
  }

}
