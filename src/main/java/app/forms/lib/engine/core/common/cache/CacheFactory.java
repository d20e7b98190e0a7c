/*
 * Resolves the value class and builds the cache for the swapping strategy named in the config.
 * Only strategy 0, the LRU cache, is built, and every other value throws NotSupportedException.
 */
package app.forms.lib.engine.core.common.cache;

import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.imaging.internal.common.options.FifoRegistry;
import app.forms.imaging.internal.common.options.TrackConfig;
import app.forms.engine.internal.common.reflection.ClassResolver;
import app.forms.core.common.storage.paging.arrays.Block;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.BitFlags;

public final class CacheFactory
{
  public static BufferCache create(Class valueClass, TrackConfig trackConfig, Block[] buffers, int countOfFieldsInValueType)
  {
    valueClass = new ClassResolver().resolve(valueClass);

    if (trackConfig.getOffset() == 0)
    {
      return new LruBufferCache(valueClass, trackConfig, buffers, countOfFieldsInValueType);
    }

    // The message shows the unsupported value as FifoRegistry flag names.
    throw new NotSupportedException(StringUtils2.format("Specified swapping strategy type is not supported: {0}", BitFlags.toFlagString(
      FifoRegistry.class, trackConfig.getOffset())));
  }
}
