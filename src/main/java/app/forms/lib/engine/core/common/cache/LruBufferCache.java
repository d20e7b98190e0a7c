/*
 * Evicts in least-recently-loaded order: a bounded queue holds buffer indices in the order their
 * values were loaded, and evictOne writes the oldest one to the page store before dropping its
 * value. store makes room for one entry before loading, and an OutOfMemoryError during loading
 * triggers more evictions followed by a retry.
 */
package app.forms.lib.engine.core.common.cache;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.imaging.internal.common.options.TrackConfig;
import app.lib.core.document.runtime.system.util.MemoryGuard;
import app.forms.core.common.storage.paging.arrays.Block;

import java.util.concurrent.ArrayBlockingQueue;

public final class LruBufferCache extends BufferCache
{
  private ArrayBlockingQueue<Integer> lruQueue;
  private int evictCounter;

  public LruBufferCache(Class valueType, TrackConfig trackConfig, Block[] buffers, int countOfFieldsInValueType)
  {
    super(valueType, trackConfig, buffers, countOfFieldsInValueType);

    // ArrayBlockingQueue rejects a capacity of zero, so an empty buffers array still gets a
    // one-slot queue.
    lruQueue = new ArrayBlockingQueue<Integer>(Math.max(1, buffers.length));

    evictCounter = 0;
  }

  private void tryStore(Block eb, int bufferIndex)
  {
    try
    {
      int estimated = this.getEntryOverhead() + (int) eb.getVersion();
      // Reserves twice the estimated size, so an overhead of 12 and a version of 100 reserve 224.
      MemoryGuard.reserveMemory(estimated << 1, config.getMinSamples());
      eb.setValue(this.getValue());

      // evictOne sets dirty after writing a page, so a dirty block reads its saved contents back
      // from the page store.
      if (eb.isDirty())
      {
        getPolicy().readPage(bufferIndex, eb);
      }

      lruQueue.put(bufferIndex);
      this.setUsedBytes(this.getUsedBytes() + this.getEntryOverhead() + eb.getVersion());
      return;
    }
    catch (final OutOfMemoryError oom)
    {
      // Free memory by evicting entries; give up if nothing could be evicted
      boolean tryToGC = false;
      // All three attempts run even after one succeeds, and then the whole store is retried
      // recursively.
      for (int tryCount = 3; tryCount-- > 0; )
      {
        if (evictOne())
        {
          tryToGC = true;
        }
      }

      if (!tryToGC)
      {
        throw oom;
      }

      tryStore(eb, bufferIndex);
    }
    catch (InterruptedException e)
    {
      throw new InvalidStateException(e.getMessage(), e);
    }
  }

  private boolean evictOne()
  {
    if (lruQueue.size() == 0)
    {
      return false;
    }

    int lruItem;
    try
    {
      lruItem = lruQueue.take();
    }
    catch (InterruptedException e)
    {
      throw new InvalidStateException(e.getMessage(), e);
    }

    Block lb = this.getBuffers()[lruItem];

    synchronized (lb)
    {
      // A block that is already empty still counts as progress, although it frees no bytes.
      if (lb.getValue() == null)
      {
        return true;
      }

      this.initialize();
      // This subtracts the same overhead-plus-version sum that tryStore added.
      long usedSize = this.getEntryOverhead() + lb.getVersion();
      this.getPolicy().writePage(lruItem, lb);
      lb.setDirty(true);
      lb.setValue(null);
      this.setUsedBytes(this.getUsedBytes() - usedSize);

      // The counter is compared before it is incremented, so the collection hint runs on every
      // 31st eviction and is skipped while the flag is set.
      if (evictCounter++ >= 30)
      {
        evictCounter = 0;

        if (this.isFlagged() == false)
        {
          System.gc();
          Thread.yield();
        }
      }

      return true;
    }
  }

  @Override
  protected final void evictTo(long value)
  {
    // Stops early if usage stays above the target with an empty queue, since evictOne then
    // frees nothing.
    while (this.getUsedBytes() > value)
    {
      if (!evictOne())
      {
        break;
      }
    }
  }

  @Override
  public final void store(Block eb, int bufferIndex)
  {
    if (eb.getValue() != null)
    {
      return;
    }

    // At most one entry is evicted, so usage can still end above capacity. For example, capacity
    // 1000, 950 used, overhead 12 and version 100 give 1062, which triggers one eviction.
    if (this.getUsedBytes() + this.getEntryOverhead() + eb.getVersion() > this.config.getDuration())
    {
      evictOne();
    }

    tryStore(eb, bufferIndex);
  }
}
