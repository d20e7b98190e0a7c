package app.forms.common.runtime.interop.system.core;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.lib.core.document.runtime.system.regex.CssParser;

/**
 * Holds the default port for each known URI scheme, keyed by lower-case scheme name.
 */
public class ServiceRegistry
{
    protected ServiceRegistry() { }

    /** A parser for one scheme with its default port (-1: none). */
    protected ServiceRegistry(String scheme, int defaultPort) {
        this.scheme = scheme;
        this.defaultPort = defaultPort;
    }

    String scheme;
    private int defaultPort;
    private static Hashtable2 registry;
    private static Object lock = new Object();

    /**
     * Sets {@code scheme} and {@code defaultPort} on {@code service} and stores a separate
     * instance holding the same values in {@code registry} under {@code scheme}.
     *
     * @param scheme name of this scheme.
     * @param defaultPort default port for this scheme. A value of {@code -1}
     * indicates no default port.
     */
    private static void register(Hashtable2 registry, ServiceRegistry service, String scheme, int defaultPort)
    {
        service.scheme = scheme;

        service.defaultPort = defaultPort;

        // The registry keeps its own instance, so later changes to the passed service do not alter
        // the stored entry.
        ServiceRegistry copy = new DefaultServiceRegistry();

        String schemeCopy = scheme;
        int portCopy = defaultPort;
        copy.scheme = schemeCopy;
        copy.defaultPort = portCopy;
        registry.set(schemeCopy, copy);
    }

    /**
     * Several threads may build a table at the same time; only the first one published under the
     * lock is kept, and the others are discarded.
     */
    private static void initRegistry()
    {
        // Read outside the lock as a fast path; the field is not volatile.
        if(ServiceRegistry.registry != null)
        {
            return;
        }

        Hashtable2 r = new Hashtable2();

        register(r, new DefaultServiceRegistry(), Uri2.FILE_SCHEME, -1);
        register(r, new DefaultServiceRegistry(), Uri2.FTP_SCHEME, 21);
        register(r, new DefaultServiceRegistry(), Uri2.GOPHER_SCHEME, 70);
        register(r, new DefaultServiceRegistry(), Uri2.HTTP_SCHEME, 80);
        register(r, new DefaultServiceRegistry(), Uri2.HTTPS_SCHEME, 443);
        register(r, new DefaultServiceRegistry(), Uri2.MAILTO_SCHEME, 25);
        register(r, new DefaultServiceRegistry(), Uri2.NEWS_SCHEME, -1);
        register(r, new DefaultServiceRegistry(), Uri2.NNTP_SCHEME, 119);
        register(r, new DefaultServiceRegistry(), Uri2.NET_TCP_SCHEME, -1);
        register(r, new DefaultServiceRegistry(), Uri2.NET_PIPE_SCHEME, -1);

        // Keys must be lower case because lookup lower-cases the scheme before searching.
        register(r, new DefaultServiceRegistry(), "ldap", 389);

        synchronized(lock)
        {
            if(ServiceRegistry.registry == null)
            {
                ServiceRegistry.registry = r;
            }
        }
    }

    static ServiceRegistry lookup(String scheme)
    {
        if(scheme == null)
        {
            return null;
        }

        initRegistry();

        // Invariant-culture lower-casing gives the same key whatever the current locale.
        scheme = StringUtils2.toLowerWithCulture(scheme, CharsetUtil.getInvariantCulture());

        // Returns null for an unregistered scheme.
        return (ServiceRegistry)registry.getItem(scheme);
    }

    static CssParser uriPattern = new CssParser("^(([^:/?#]+):)?(//([^/?#]*))?([^?#]*)(\\?([^#]*))?(#(.*))?", 0);
    private static CssParser authorityPattern = new CssParser("^(([^@]+)@)?(.*?)(:([0-9]+))?$");

    /**
     * Returns this default port for this scheme. A value of {@code -1} is returned if
     * no default port is assigned to this scheme.
     *
     * @return The default port for this scheme.
     */
    final int getDefaultPort() {
        return defaultPort;
    }
}
