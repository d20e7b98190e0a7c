package lib.core.internal.runtime.security.impl.cache;

import lib.core.internal.runtime.security.impl.protocol.SessionCache;

/**
 * Keeps the process-wide session caches of the server and the client side; each is created by
 * its init method the first time and kept afterwards.
 */
public final class CacheFactory {
   private static SessionCache serverCache;
   private static SessionCache clientCache;

   private CacheFactory() {
   }

   /**
    * Synchronized, so two threads racing through the first call create one cache, not two.
    */
   public static synchronized void initServerCache() {
      if (serverCache == null) {
         serverCache = new SessionCache();
      }
   }

   public static synchronized void initClientCache() {
      if (clientCache == null) {
         clientCache = new SessionCache();
      }
   }

   /**
    * Returns null until initServerCache has run. Synchronized, so a cache created on another
    * thread is seen here.
    */
   public static synchronized SessionCache getServerCache() {
      return serverCache;
   }

   public static synchronized SessionCache getClientCache() {
      return clientCache;
   }
}
