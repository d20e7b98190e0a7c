/*
 * Builds Digest actions from DigestVerifier objects kept in one synchronized static table keyed by
 * an int. buildNamed parses a challenge string into a new verifier, reuses a cached one that also
 * accepts the string, and caches new ones, while build only looks up an existing entry. Every
 * table access goes through pruneStaleEntries, which first drops stale entries once the table
 * holds ten or more.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.DateTime;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.shared.core.runtime.port.system.xml.NodeList2;
import app.forms.core.util.base.Coercions;
import java.util.Iterator;

final class DigestProvider implements ErrorBuilder {
    private static Hashtable2 registry = Hashtable2.synchronizedTable(new Hashtable2());

    /**
     * Runs under the table's sync root and returns the table itself, so callers chain get or add
     * on it; with fewer than ten entries nothing is checked.
     */
    private static Hashtable2 pruneStaleEntries() {
        synchronized (registry.getSyncRoot()) {
            if (registry.size() >= 10) {
                DateTime now = DateTime.now();
                DateTime nowUtc = DateTime.utcNow().produce();
                // Keys are gathered first and removed after the scan, because removing while
                // iterating the key set would break the iterator.
                NodeList2 staleKeys = null;
                Iterator it = registry.getKeys().iterator();
                while (it.hasNext()) {
                    int key = (Integer) it.next();
                    DigestVerifier digestVerifier = (DigestVerifier) registry.get(Coercions.unwrap(key));
                    // Evict cached verifiers whose timestamp has gone stale.
                    if (DateTime.lessThan(digestVerifier.getFactory(), now) && DateTime.between(digestVerifier.getFactory(), nowUtc).getTicks() > 6000000000L) {
                        digestVerifier.getFactory().copyTo(now);
                        if (staleKeys == null) {
                            staleKeys = new NodeList2();
                        }
                        staleKeys.add(Coercions.unwrap(key));
                    }
                }
                if (staleKeys != null) {
                    Iterator it2 = staleKeys.iterator();
                    while (it2.hasNext()) {
                        int key = (Integer) it2.next();
                        registry.remove(Coercions.unwrap(key));
                    }
                }
            }
        }
        return registry;
    }

    @Override
    public final Action build(RequestFactory requestFactory, ErrorFactory errorFactory) {
        ConnectionState connectionState = Coercions.castOrNull(requestFactory, ConnectionState.class);
        if (connectionState == null || errorFactory == null) {
            return null;
        }
        // The key here is the component data hash XOR the error factory hash, without the
        // challenge value hash that buildNamed also mixes in.
        DigestVerifier digestVerifier = (DigestVerifier) pruneStaleEntries().get(Coercions.unwrap(connectionState.getComponentData().hashCode() ^ errorFactory.hashCode()));
        if (digestVerifier == null) {
            return null;
        }
        return digestVerifier.createFor(requestFactory, errorFactory);
    }

    @Override
    public final Action buildNamed(String str, RequestFactory requestFactory, ErrorFactory errorFactory) {
        DigestVerifier digestVerifier;
        // Rejects input unless the trimmed, lower-cased string contains digest, so Digest realm=x
        // passes while Basic realm=x returns null.
        if (errorFactory == null || str == null || StringUtils2.indexOfOrdinal(StringUtils2.toLowerInvariant(StringUtils2.trimWhitespace(str)), "digest") == -1) {
            return null;
        }
        ConnectionState connectionState = Coercions.castOrNull(requestFactory, ConnectionState.class);
        if (connectionState == null) {
            return null;
        }
        DigestVerifier candidate = new DigestVerifier();
        if (!candidate.verify(str)) {
            return null;
        }
        // For example, hashes 6 and 3 give base key 5, and a challenge value hash of 1 then gives
        // key 4.
        int baseKey = connectionState.getComponentData().hashCode() ^ errorFactory.hashCode();
        int key = baseKey ^ candidate.getValue().hashCode();
        DigestVerifier cached = (DigestVerifier) pruneStaleEntries().get(Coercions.unwrap(key));
        boolean isNew = cached == null;
        if (!isNew) {
            // A cached verifier is reused only if it also accepts the new string; otherwise the
            // call returns null rather than replacing the entry.
            if (!cached.verify(str)) {
                return null;
            }
            digestVerifier = cached;
        } else {
            digestVerifier = candidate;
        }
        if (isNew) {
            pruneStaleEntries().add(Coercions.unwrap(key), digestVerifier);
        }
        return digestVerifier.createFor(requestFactory, errorFactory);
    }

    @Override
    public final String getDescription() {
        return "Digest";
    }
}
