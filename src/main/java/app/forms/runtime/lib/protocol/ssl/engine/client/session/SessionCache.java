/*
 * Keeps one process-wide table of resumable sessions, keyed by the session id rendered as a
 * string, with each entry also recording a host name. Every public method runs under the single
 * static lock, so lookups and changes from different threads are serialized. putSession adds or
 * replaces entries, getEncodedSession finds data by host name, and updateSession and
 * reserveSession both locate their entry through findSession.
 */
package app.forms.runtime.lib.protocol.ssl.engine.client.session;

import app.forms.runtime.core.system.ByteConverter;
import app.forms.runtime.lang.core.CacheStorage.HashTable2;
import app.forms.runtime.lang.core.CacheStorage.PdfFieldIterable;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SessionCache {
  private static HashTable2 entries = new HashTable2();
  
  private static Object lock = new Object();
  
  /**
   * The table is keyed by session id, not by host, so this scans every entry; the first one whose
   * host matches and which passes isValid is touched and its data returned, otherwise null.
   */
  public static byte[] getEncodedSession(String hostName) {
    synchronized (lock) {
      for (CacheEntry cacheEntry : (PdfFieldIterable<CacheEntry>)entries.values()) {
        if (StringUtils2.equalsSafe(cacheEntry.getKey(), hostName) && 
          cacheEntry.isValid()) {
          cacheEntry.touch();
          return cacheEntry.getData();
        } 
      } 
    } 
    return null;
  }
  
  public static boolean updateSession(SessionParameters session) {
    synchronized (lock) {
      CacheEntry cacheEntry = findSession(session, false);
      if (cacheEntry == null)
        return false; 
      cacheEntry.update(session);
      cacheEntry.touch();
      return true;
    } 
  }
  
  public static void putSession(String hostName, byte[] sessionId) {
    synchronized (lock) {
      String key = ByteConverter.bytesToStringAll(sessionId);
      CacheEntry cacheEntry = (CacheEntry)entries.get6(key);
      if (cacheEntry == null) {
        entries.put2(key, new CacheEntry(hostName, 
              sessionId));
      } else {
        // When the same id is already cached for the same host, only the access time is refreshed;
        // for a different host, the old entry is disposed and replaced, so one id never maps to
        // two hosts.
        if (StringUtils2.equalsSafe(cacheEntry.getKey(), 
            hostName)) {
          cacheEntry.touch();
          return;
        } 
        cacheEntry.dispose();
        entries.remove(key);
        entries.put2(key, new CacheEntry(hostName, 
              sessionId));
      } 
    } 
  }
  
  /**
   * Callers must already hold lock. Returns null for a null session, a missing or empty id, an
   * unknown id or a host mismatch; with requireValid, an entry failing isValid is also disposed
   * and removed.
   */
  private static CacheEntry findSession(SessionParameters session, boolean requireValid) {
    if (session == null)
      return null; 
    byte[] sessionId = session.getSessionId();
    if (sessionId == null || sessionId.length == 0)
      return null; 
    String key = ByteConverter.bytesToStringAll(sessionId);
    CacheEntry cacheEntry = (CacheEntry)entries.get6(key);
    if (cacheEntry == null)
      return null; 
    if (!StringUtils2.equalsSafe(session.getSecurityParameters().getHostName(), 
        cacheEntry.getKey()))
      return null; 
    if (requireValid && !cacheEntry.isValid()) {
      cacheEntry.dispose();
      entries.remove(key);
      return null;
    } 
    return cacheEntry;
  }
  
  public static boolean reserveSession(SessionParameters session) {
    synchronized (lock) {
      CacheEntry cacheEntry = findSession(session, true);
      if (cacheEntry == null)
        return false; 
      cacheEntry.reserve(session);
      cacheEntry.touch();
      return true;
    } 
  }
}
