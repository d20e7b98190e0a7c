/*
 * Keeps one process-wide map from image sources to cached entries, guarded by locking the map
 * itself. Entries are handed out only to protected callers and never for pixel buffers.
 * processLocked disables an entry while it processes an area.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.core.internal.impl.filters.PixelBuffer;
import app.forms.core.internal.common.cache.CachedEntry;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.SizedSource;
import app.forms.core.collections.ObjectMap;

public final class SharedCache {
  private static final ObjectMap<SizedSource, CachedEntry> cache
      = new ObjectMap<SizedSource, CachedEntry>(new IdentityComparer());

  public static void evict(SizedSource source) {
    synchronized (cache) {
      cache.remove(source);
    }
  }

  public static CachedEntry acquireEntry(SizedSource source) {
    synchronized (cache) {
      final CachedEntry entry;
      if (CallerGuard.isCallerProtected() &&
          !Conversions.isInstanceOf(source, PixelBuffer.class)
          ) {
        if (cache.containsKey(source)) {
          entry = cache.get(source);
        } else {
          cache.put(source, entry = new CachedEntry(source));
        }
      } else {
        // In this case nothing is stored and null is returned, so every caller must handle a
        // missing entry.
        entry = null;
      }
      return entry;
    }
  }

  public static CachedEntry processLocked(RasterImage image, Rect2 area, int[] array) {
    final CachedEntry entry = acquireEntry(image);
    if (entry != null) {
      // The finally block re-enables the entry even if processing throws.
      entry.setEnabled(false);
      try {
        entry.process(area, array);
      } finally {
        entry.setEnabled(true);
      }
    }
    return entry;
  }
}
