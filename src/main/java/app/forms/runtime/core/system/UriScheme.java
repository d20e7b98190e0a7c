/*
 * Looks up URI schemes by name in a process-wide table that is built on first use, each entry
 * holding the scheme name and its default port. forName lowercases the name, builds the table if
 * needed and returns the stored entry, whose port getPort reads. Schemes without a port are stored
 * with -1.
 */
package app.forms.runtime.core.system;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;

public class UriScheme {
    private static Hashtable2 registry;
    private static Object lock = new Object();
    String scheme;
    private int port;

    protected UriScheme() {
        // empty constructor
    }

    // Initialises the given instance and stores a separate copy under the scheme name.
    private static void register(final Hashtable2 table, final UriScheme uri, final String scheme, final int port) {
        uri.scheme = scheme;
        uri.port = port;
        final UriScheme value = new NamedValue();
        value.scheme = scheme;
        value.port = port;
        table.put(scheme, value);
    }

    private static void ensureInitialized() {
        if (registry != null) {
            return;
        }

        // The table is filled before the lock is taken. If threads race, each builds one, but only
        // the first to find registry still null publishes it.
        final Hashtable2 table = new Hashtable2();
        register(table, new NamedValue(), Uri2.FILE_SCHEME, -1);
        register(table, new NamedValue(), Uri2.FTP_SCHEME, 21);
        register(table, new NamedValue(), Uri2.GOPHER_SCHEME, 70);
        register(table, new NamedValue(), Uri2.HTTP_SCHEME, 80);
        register(table, new NamedValue(), Uri2.HTTPS_SCHEME, 443);
        register(table, new NamedValue(), Uri2.MAILTO_SCHEME, 25);
        register(table, new NamedValue(), Uri2.NET_PIPE_SCHEME, -1);
        register(table, new NamedValue(), Uri2.NET_TCP_SCHEME, -1);
        register(table, new NamedValue(), Uri2.NEWS_SCHEME, -1);
        register(table, new NamedValue(), Uri2.NNTP_SCHEME, 119);
        register(table, new NamedValue(), "ldap", 389);

        synchronized (lock) {
            if (registry == null) {
                registry = table;
            }
        }
    }

    static UriScheme forName(final String scheme) {
        if (scheme == null) {
            return null;
        }
        ensureInitialized();
        return (UriScheme) registry.get(StringUtils2.toLowerWithCulture(scheme, CharsetUtil.getInvariantCulture()));
    }

    final int getPort() {
        return port;
    }

    static RegexPattern URI_PATTERN = new RegexPattern("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?", 0);
    /**
     * Group 2 is user info, 3 the host and 5 the port digits, so "u@h:80" gives "u", "h" and "80".
     * The lazy host group lets the optional port claim a trailing colon and digits.
     */
    private static RegexPattern AUTHORITY_PATTERN = new RegexPattern("^(([^@]+)@)?(.*?)(:([0-9]+))?$");
}
