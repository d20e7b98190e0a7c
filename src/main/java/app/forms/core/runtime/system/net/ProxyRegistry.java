package app.forms.core.runtime.system.net;

import app.forms.imaging.core.Annotation2;
import lib.runtime.core.internal.compat.system.collections.DictionaryIterator;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.runtime.core.system.serialization.BundleListener;
import app.forms.core.internal.system.specialized.HybridMap;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Uri2;
import java.net.InetSocketAddress;
import java.net.Proxy;
import java.net.ProxySelector;
import java.net.URI;
import java.util.List;

/**
 * Creates requests for URIs through creators registered per scheme prefix.
 */
@Annotation2
public abstract class ProxyRegistry implements BundleListener
{
    private static HybridMap handlers;
    private static Object lock;
    private static boolean proxyDetected;
    private static TileConfig cachedProxy;
    
    /**
     * handlers must exist before the register calls below. "http" and "https" share one creator
     * instance, and since register refuses duplicates, these built-in creators cannot be replaced
     * later.
     */
    static
    {
        handlers = new HybridMap();
        lock = new Object();
        
        ElementContext httpF = new ElementContext();
        register("http", httpF);
        register("https", httpF);
        register("file", new FileProxyHandler());
        register("ftp", new ByteBuffer2());
    }    
    
    public abstract void connect(GlyphNames callback);
    
    /**
     * Returns proxy information.
     */
    public abstract TileConfig getProxy();
    
    /**
     * Initializes a new instance of the ProxyRegistry class
     */
    protected ProxyRegistry()
    {
    }

    /**
     * Creates a ProxyRegistry instance for a URI represented by a string.
     * @param requestUriString The URI.
     * @return A ProxyRegistry instance.
     */
    public static ProxyRegistry fromUriString(String requestUriString)
    {
        if (requestUriString == null)
        {
            throw new ArgumentNullException("requestUriString");
        }

        return fromUri(new Uri2(requestUriString));
    }

    /**
     * Registers a creator for a URI prefix.
     * @param prefix String containing the URI prefix.
     * @param creator A MetadataStream instance used to create ProxyRegistry instances.
     * @return true if the registration has succeeded; otherwise false. If a creator is already registered for the prefix, the method returns false.
     */
    public static boolean register(String prefix, MetadataStream creator)
    {
        if (prefix == null)
        {
            throw new ArgumentNullException("prefix");
        }
        if (creator == null)
        {
            throw new ArgumentNullException("creator");
        }
        synchronized(handlers.self())
        {
            // Prefixes are stored lowercased, so registering "HTTP" after "http" returns false.
            // findHandler lowercases the scheme the same way, so matching ignores case.
            prefix = StringUtils2.toLowerWithCulture(prefix, CharsetUtil.getInvariantCulture());
            if (handlers.contains(prefix)) return false;
            handlers.add(prefix, creator);
            return true;
        }
    }

    /**
     * Returns the creator whose key is the longest suffix of the lowercased scheme. With keys "ps"
     * and "https", scheme "https" resolves to "https" (length 5 beats 2). On equal lengths the
     * first key iterated wins, because the comparison is strict. Throws NotSupportedException when
     * no key matches.
     */
    private static MetadataStream findHandler(String scheme)
    {
        scheme = StringUtils2.toLowerWithCulture(scheme, CharsetUtil.getInvariantCulture());

        DictionaryIterator entries = handlers.typedIterator();
        int handlerLength = -1;
        MetadataStream handler = null;

        while (entries.hasNext())
        {
            String key = Conversions.castNullable(entries.getKey(), String.class);
            if (key.length() > handlerLength && StringUtils2.endsWith(scheme, key))
            {
                handlerLength = key.length();
                handler = (MetadataStream) entries.getValue();
            }
        }

        if (handler == null) throw new NotSupportedException(scheme);
        return handler;
    }

    /**
     * Creates a ProxyRegistry instance for the specified URI scheme.
     * @param requestUri The URI that identifies the resource to request.
     * @return A ProxyRegistry instance for the specified URI scheme.
     */
    public static ProxyRegistry fromUri(Uri2 requestUri)
    {
        if (requestUri == null)
        {
            throw new ArgumentNullException("requestUri");
        }

        return ProxyRegistry.findHandler(requestUri.getScheme()).create(requestUri);
    }

    /**
     * Detects proxy configuration
     * @return Proxy information.
     */
    public static TileConfig detectProxy()
    {
        ProxySelector.getDefault();
        try
        {

            // Only the selector's answer for a plain http URI is used. DIRECT entries have no
            // address and are skipped, so the first entry with an address wins.
            List<Proxy> l = ProxySelector.getDefault().select(new URI("http://google.com/"));
            java.net.Proxy proxy = null;

            for (java.net.Proxy p : l)
            {
                if (p.address() != null)
                {
                    proxy = p;
                    break;
                }
            }

            if (proxy != null)
            {
                // If the address is not an InetSocketAddress, the cast fails and the catch below
                // falls back to the default config.
                InetSocketAddress addr = (InetSocketAddress) proxy.address();
                return new EmfPlusIntArrayCodec(addr.getHostName(), addr.getPort());
            }

            return ByteStream.defaultConfig();
        }
        catch (Exception ex)
        {
            // Any failure while building the URI, selecting or reading the address yields the
            // default config rather than an exception.
            return ByteStream.defaultConfig();
        }
    }

    /**
     * Returns cached proxy configuration
     * @return Proxy information.
     */
    public static TileConfig getCachedProxy()
    {
        if (!proxyDetected)
        {
            // Detection runs under the lock only while nothing is cached, so concurrent first
            // callers detect once and later calls reuse the result.
            synchronized (ProxyRegistry.lock)
            {
                if (ProxyRegistry.cachedProxy == null)
                {
                    ProxyRegistry.cachedProxy = ProxyRegistry.detectProxy();
                }
            }
        }

        return ProxyRegistry.cachedProxy;
    }
}
