/*
 * Keeps one process-wide table of cached sessions, keyed by a string decoded from session ID
 * bytes, and every public method runs under a single shared lock. store adds, refreshes or
 * replaces an entry; resume and discard find an entry through findSession and hand it to the given
 * protocol object; getSessionBytes scans by stored name. findSession returns an entry only when
 * its stored name equals the session's target host, and only resume also requires the entry to be
 * valid.
 */
package lib.core.internal.runtime.security.impl.protocol;

import java.util.Iterator;

import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import app.forms.common.runtime.interop.system.core.ByteConverter;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SessionCache {
    private static Hashtable2 cache = new Hashtable2();
    /**
     * Every public method synchronizes on this object, so findSession, which can remove entries,
     * runs only while it is held.
     */
    private static Object lock = new Object();

    /**
     * Looks up without requiring validity, so an invalid matching entry is kept and still passed
     * to restore; returns false only when findSession finds nothing.
     */
    public static boolean discard(TlsProtocolBase fSession) {
        synchronized (lock) {
            CacheSession session = findSession(fSession, false);

            if (session == null) {
                return false;
            }

            session.restore(fSession);
            session.touch();
            return true;
        }
    }

    private static CacheSession findSession(TlsProtocolBase fSession,
            boolean exactMatchRequired) {
        // Returns null for a null session, a null or empty ID, an unknown key or a host mismatch;
        // with exactMatchRequired false an invalid entry is still returned.
        if (fSession == null) {
            return null;
        } else {
            // The target host is compared below, so a cached session only resumes for the same host.
            byte[] key = fSession.getSessionId();

            if (key == null || key.length == 0) {
                return null;
            } else {
                // store applies the same decoding to its sessionData, so a lookup succeeds only
                // when getSessionId yields the bytes that were stored.
                String lookupKey = ByteConverter.decodeString(key);
                CacheSession session = (CacheSession) cache.getItem(lookupKey);

                if (session == null) {
                    return null;
                }

                if (!StringUtils2.equalsSafe(fSession.getSecurityParameters()
                        .getTargetHost(), session.getSessionId())) {
                    return null;
                } else {
                    if (exactMatchRequired && !session.isValid()) {
                        // an invalid session is dropped from the cache
                        session.dispose();
                        cache.remove(lookupKey);
                        return null;
                    } else {
                        return session;
                    }
                }
            }
        }
    }

    /**
     * sessionData doubles as the lookup key; for example, storing name A and then name B under
     * identical bytes disposes A's entry and leaves B's in its place.
     */
    public static void store(String sessionName, byte[] sessionData) {
        synchronized (lock) {
            String lookupKey = ByteConverter.decodeString(sessionData);
            CacheSession session = (CacheSession) cache.getItem(lookupKey);

            // if the lookup attempt failed, then add a new session entry
            if (session == null) {
                cache.set(lookupKey, new CacheSession(sessionName, sessionData));
                return;
            }

            // if lookup did find a session with the same name,
            // we just 'touch' it...
            if (StringUtils2.equalsSafe(session.getSessionId(), sessionName)) {
                session.touch();
                return;
            }

            // otherwise dispose the old session
            session.dispose();

            // and remove from the cache dictionary
            cache.remove(lookupKey);

            // and finally, enter the replacement
            cache.set(lookupKey, new CacheSession(sessionName, sessionData));
        }
    }

    /**
     * Uses exact matching, so an invalid matching entry is disposed, removed and reported as
     * false; on success the entry exports into fSession and is touched.
     */
    public static boolean resume(TlsProtocolBase fSession) {
        synchronized (lock) {
            CacheSession session = findSession(fSession, true);

            if (session == null) {
                return false;
            }

            session.exportTo(fSession);
            session.touch();
            return true;
        }
    }

    public static byte[] getSessionBytes(String sessionName) {
        synchronized (lock) {
            // Linear scan over every entry by stored name, skipping invalid ones; the first valid
            // match is touched and its data returned, otherwise null.
            Iterator<CacheSession> sessions = ((java.util.Collection<CacheSession>) cache.values()).iterator();

            while (sessions.hasNext()) {
                CacheSession session = sessions.next();

                if (StringUtils2.equalsSafe(session.getSessionId(), sessionName)
                        && session.isValid()) {
                    session.touch();
                    return session.getSessionData();
                }
            }
            return null;
        }
    }
}
