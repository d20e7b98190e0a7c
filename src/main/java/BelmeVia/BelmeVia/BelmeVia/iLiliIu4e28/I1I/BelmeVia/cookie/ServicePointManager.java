/*
 * Maps a target address, together with any proxy chosen for it, to a shared ConnectionPool created
 * on first request. findServicePoint reduces the address to scheme and authority and lets the
 * policy either accept it or replace it with a proxy URI. It then builds a ServicePointKey and,
 * under a lock on the table, returns the cached pool or creates one configured from the static
 * settings.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.InvalidOperationException;
import app.forms.runtime.core.system.NotSupportedException;
import app.forms.common.runtime.interop.system.core.Uri2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.shared.platform.net.system.common.cookie.properties.PropertyMap;
import app.forms.compat.runtime.system.cookie.common.ManagedObjectBase;
import app.forms.core.util.base.Coercions;

/**
 * Keeps one ConnectionPool per target address and proxy combination.
 */
public class ServicePointManager {

    private static boolean preAuthenticate;
    private static ServicePointPolicy credentials;
    private static ServicePointPolicy proxy;
    private static int maxRetries;
    private static boolean useNagle;
    private static int retryCount;
    private static ManagedObjectBase defaultPolicy;
    private static HashTable2 servicePoints = new HashTable2();
    private static ReceiveHandler connector = new ConvertibleValue();
    private static int defaultConnectionLimit = 2;
    private static int connectionTimeout = 100000;
    /**
     * Zero means no cap on the number of cached pools; any positive value makes findServicePoint
     * throw once the table holds that many entries.
     */
    private static int maxServicePoints = 0;
    private static boolean tcpNoDelay = false;
    private static int dnsRefreshInterval = 240;
    private static boolean checkRevocation = false;
    private static PropertyMap hashGenerator = new PropertyMap (null);

    static {
        // Replaces the initial value of 2 with the "*" entry of hashGenerator as converted by
        // Coercions.toIntSafe.
        defaultConnectionLimit = Coercions.toIntSafe (hashGenerator.getLong("*"), 10);
    }

    public static boolean isCacheEnabled() {
        return false;
    }

    /**
     * @param address The target address.
     * @param policy The proxy policy, or null for a direct connection.
     * @return The cached service point for the address and proxy, or a newly created one.
     */
    public static ConnectionPool findServicePoint(Uri2 address, StreamPolicy policy) {
        if (address == null)
            throw new ArgumentNullException("address");

        Uri2 realAddress = new Uri2(StringUtils2.concat(address.getScheme(), "://", address.getAuthority()));
        boolean useProxy = false;
        boolean useHttpThroughProxy = false;

        // A null policy, or one whose accepts returns true, leaves useProxy false and the key's
        // proxy part null.
        if (policy != null && !policy.accepts(address))
        {
            // The original scheme is saved before prepare replaces address with the proxy URI,
            // because the checks below compare both schemes.
            boolean isSecure = "https".equals(address.getScheme());
            address = policy.prepare(address);

            // Only HTTP proxies are accepted, unless the original address is HTTPS
            if (!"http".equals(address.getScheme()) && !isSecure)
                throw new NotSupportedException("Proxy scheme not supported.");

            useProxy = true;

            // HTTPS target reached through an HTTP proxy
            if (isSecure && "http".equals(address.getScheme()))
                useHttpThroughProxy = true;
        }

        // addr is the proxy's scheme and authority when a proxy was chosen, otherwise equal in
        // text to realAddress; the new pool always uses addr, but the key stores it only in the
        // proxy case.
        Uri2 addr = new Uri2(StringUtils2.concat(address.getScheme(), "://", address.getAuthority()));
        ServicePointKey spKey = new ServicePointKey(realAddress, useProxy ? addr : null, useHttpThroughProxy);

        // Lookup, the size check and insertion run under one lock, so concurrent callers with
        // equal keys receive the same pool.
        synchronized (servicePoints)
        {
            ConnectionPool found = Coercions.castOrNull(servicePoints.get(spKey), ConnectionPool.class);

            if (found != null) return found;

            if (maxServicePoints > 0 && servicePoints.size() >= maxServicePoints)
                throw new InvalidOperationException("maximum number of service points reached");

            String uri = addr.toString();
            // The pool's group id comes from hashGenerator's entry for the address string,
            // converted by Coercions.toIntSafe.
            int groupId = Coercions.toIntSafe (hashGenerator.getLong(uri), 10);
            ConnectionPool servicePoint = new ConnectionPool(addr, groupId, connectionTimeout);

            // These settings are applied only when a pool is created; a cached pool is returned
            // without them being applied again.
            servicePoint.setEnabled(checkRevocation);
            servicePoint.setStarted(useNagle);
            servicePoint.setPendingFlush(useProxy);
            servicePoint.setIdle(useHttpThroughProxy);
            servicePoint.setKeepAlive(preAuthenticate, maxRetries, retryCount);

            servicePoints.put(spKey, servicePoint);

            return servicePoint;
        }
    }

    @Deprecated
    public static ReceiveHandler getConnector(){
        return connector;
    }

    public static int getDnsRefreshInterval(){
        return dnsRefreshInterval;
    }

    public static ServicePointPolicy getCredentials(){
        return credentials;
    }

    public static ServicePointPolicy getProxy(){
        return proxy;
    }

    public static ManagedObjectBase getDefaultPolicy(){
        return defaultPolicy;
    }

    /**
     * Identifies a pool by target address, proxy address and the HTTPS-through-HTTP flag; equals
     * and hashCode read the same fields, so equal keys hash alike.
     */
    static class ServicePointKey
    {
        private Uri2 address;
        private Uri2 proxyAddress;
        private boolean usesProxy;

        public ServicePointKey(Uri2 address, Uri2 proxy, boolean bitMask)
        {
            this.address = address;
            proxyAddress = proxy;
            usesProxy = bitMask;
        }

        private boolean hasProxy()
        {
            return proxyAddress != null;
        }

        @Override
        public boolean equals(Object o)
        {
            ServicePointKey spKey = Coercions.castOrNull(o, ServicePointKey.class);
            if (spKey == null)
                return false;

            if (!address.equals(spKey.address))
                return false;
            if (usesProxy != spKey.usesProxy || hasProxy() != spKey.hasProxy())
                return false;
            // Reached only when both keys have a proxy or both lack one; two keys without a proxy
            // are equal at this point.
            return !hasProxy() ? true : proxyAddress.equals(spKey.proxyAddress);
        }

        @Override
        public int hashCode()
        {
            // E.g. with usesProxy true: (1 + 713) * 31 = 22134, plus the address hash, times 31,
            // then plus the proxy hash or 0.
            int hash = (((usesProxy ? 1 : 0) + 713) * 31 + address.hashCode()) * 31;
            return hash + (proxyAddress != null ? proxyAddress.hashCode() : 0);
        }
    }
}
