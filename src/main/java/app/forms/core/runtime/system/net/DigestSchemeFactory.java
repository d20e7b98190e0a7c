/*
 * Builds Digest authorization header elements and keeps parsed challenges in a static synchronized
 * cache keyed by an int hash. createFromChallenge hashes the request key, the nc object and the
 * challenge nonce. It then reuses or stores an entry and builds the element from it.
 * createForRequest looks up with the request key and nc only. Both go through cleanCache, which
 * prunes stale entries once the cache is large.
 */
package app.forms.core.runtime.system.net;

import app.forms.core.common.lang.base.types.Conversions;
import lib.runtime.core.internal.compat.system.collections.Hashtable2;
import lib.runtime.core.internal.compat.system.collections.ObjectArrayList;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import java.util.Iterator;

final class DigestSchemeFactory implements BitmapUtil {
   /**
    * Keys are Integer hashes and values are FontCacheEntry objects. The table is shared by every
    * instance.
    */
   private static Hashtable2 digestCache = Hashtable2.synchronizedTable(new Hashtable2());

   private static Hashtable2 cleanCache() {
      synchronized(digestCache.getSyncRoot()) {
         // entries are only pruned once the cache holds ten or more of them
         if (digestCache.size() >= 10) {
            // earliestTime is lowered to each removed entry's expiry, so a later entry is removed
            // only if its expiry is earlier still.
            BlockCodec earliestTime = BlockCodec.MaxValue.copy();
            BlockCodec now = BlockCodec.now().copy();
            ObjectArrayList toRemove = null;
            Iterator iterator = digestCache.keySet().iterator();

            while(iterator.hasNext()) {
               int key = (Integer)iterator.next();
               FontCacheEntry entry = (FontCacheEntry)digestCache.get(key);
               if (BlockCodec.isBefore(entry.getExpiry(), earliestTime)) {
                  // 6000000000 ticks of 100 ns is ten minutes; only entries that expired more than
                  // ten minutes before now are candidates.
                  if (BlockCodec.subtract(now, entry.getExpiry()).getTicks() > 6000000000L) {
                     entry.getExpiry().copyTo(earliestTime);
                     if (toRemove == null) {
                        toRemove = new ObjectArrayList();
                     }

                     toRemove.add(key);
                  }
               }
            }

            // Keys are collected first and removed after the loop, so the key set does not change
            // while its iterator is in use.
            if (toRemove != null) {
               Iterator removeIterator = toRemove.iterator();

               while(removeIterator.hasNext()) {
                  int key = (Integer)removeIterator.next();
                  digestCache.remove(key);
               }
            }
         }

         return digestCache;
      }
   }

   /**
    * Returns null when the request is not an HttpRequest, when nc is null or when no entry is
    * cached under that hash.
    */
   @Override
   public final HeaderElement createForRequest(ProxyRegistry request, GlyphNames nc) {
      HttpRequest httpRequest = Conversions.castNullable(request, HttpRequest.class);
      if (httpRequest == null) {
         return null;
      } else if (nc == null) {
         return null;
      } else {
         int hashcode = httpRequest.getKey().hashCode() ^ nc.hashCode();
         FontCacheEntry cacheEntry = (FontCacheEntry)cleanCache().get(hashcode);
         return cacheEntry == null ? null : cacheEntry.createElement(request, nc);
      }
   }

   @Override
   public final HeaderElement createFromChallenge(String challenge, ProxyRegistry request, GlyphNames nc) {
      if (nc != null && challenge != null) {
         String trimmedChallenge = StringUtils2.toLower(StringUtils2.trimWhitespace(challenge));
         // The trimmed, lowercased copy is used only for the "digest" test; parsing uses the
         // original challenge text.
         if (StringUtils2.indexOfCulture(trimmedChallenge, "digest") == -1) {
            return null;
         } else {
            HttpRequest httpRequest = Conversions.castNullable(request, HttpRequest.class);
            if (httpRequest == null) {
               return null;
            } else {
               FontCacheEntry challengeVector = new FontCacheEntry();
               if (!challengeVector.parse(challenge)) {
                  return null;
               } else {
                  // Adding the nonce means a challenge with a new nonce gets its own cache entry.
                  int hashcode = httpRequest.getKey().hashCode() ^ nc.hashCode();
                  hashcode ^= challengeVector.getNonce().hashCode();
                  FontCacheEntry cacheEntry = (FontCacheEntry)cleanCache().get(hashcode);
                  boolean isNewCacheEntry = cacheEntry == null;
                  // An existing entry re-parses the challenge so it carries the latest values. If
                  // that parse fails, null is returned and the entry stays cached.
                  if (!isNewCacheEntry) {
                     if (!cacheEntry.parse(challenge)) {
                        return null;
                     }

                     challengeVector = cacheEntry;
                  }

                  // Only a newly parsed entry is stored; this second cleanCache call may prune
                  // other entries first.
                  if (isNewCacheEntry) {
                     cleanCache().put(hashcode, challengeVector);
                  }

                  return challengeVector.createElement(request, nc);
               }
            }
         }
      } else {
         return null;
      }
   }

   @Override
   public final String getName() {
      return "Digest";
   }
}
