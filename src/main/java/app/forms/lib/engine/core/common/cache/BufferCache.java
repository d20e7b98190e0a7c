/*
 * Manages a fixed array of Block buffers whose values are loaded on demand and written out to a
 * page store when space runs short; subclasses decide the eviction order through evictTo and
 * store. It counts usedBytes against a capacity held in the shared TrackConfig, so changing the
 * capacity here also changes it for every other holder of that config. The page store and its
 * mapped file are built lazily by initialize and released by dispose.
 */
package app.forms.lib.engine.core.common.cache;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NullReferenceException;
import app.forms.imaging.internal.common.options.TrackConfig;
import app.forms.runtime.internal.core.mapping.AbstractPageStore;
import app.forms.runtime.internal.core.mapping.MappedFile;
import app.forms.runtime.internal.core.mapping.StoreFactory;
import app.lib.core.document.runtime.system.util.ClassFieldCounter;
import app.forms.core.support.common.arrays.ArrayCreators;
import app.forms.core.common.storage.paging.arrays.Block;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.DisposableResource;

public abstract class BufferCache implements Disposable2
{
  protected final TrackConfig config;

  /**
   * The positions in this array are the bufferIndex values used by getBuffer, store and the page
   * store's read and write calls.
   */
  private volatile Block[] buffers;
  private long usedBytes;
  private ArrayCreators.ArrayCreator arrayCreator;

  private final int count;
  private final Object lock;
  private Class<?> valueClass;

  private AbstractPageStore policy;
  private MappedFile mappedFile;
  private boolean initialized;
  private Object tag;
  private boolean flag;

  protected BufferCache(Class<?> valueClass, TrackConfig config, Block[] buffers, int countOfFieldsInValueType)
  {
    this.valueClass = valueClass;

    if (buffers == null)
    {
      throw new ArgumentNullException("buffers", "buffers array is null.");
    }

    this.config = config;
    this.buffers = buffers;
    this.count = countOfFieldsInValueType;
    this.lock = new Object();
    this.initialized = false;
    this.usedBytes = 0;
    this.arrayCreator = ArrayCreators.createCreator(valueClass);
  }

  public final Block getBuffer(int bufferIndex)
  {
    if (buffers == null)
    {
      throw new NullReferenceException("buffers array is null.");
    }

    if (bufferIndex < 0 || bufferIndex >= buffers.length)
    {
      throw new ArgumentOutOfRangeException("bufferIndex", "bufferIndex is out of range.");
    }

    return buffers[bufferIndex];
  }

  protected final void setUsedBytes(long value)
  {
    this.usedBytes = value;
  }

  public final void prefetch(Block eb, int bufferIndex)
  {
    // Only a block that was written out earlier (dirty) and now holds no value is reloaded, so
    // loaded or never-evicted blocks are left alone.
    if (eb.isDirty() == true && eb.getValue() == null)
    {
      this.store(eb, bufferIndex);
    }
  }

  public final void setCapacity(long value)
  {
    if (value == this.getCapacity())
    {
      return;
    }

    // Evicts only when shrinking below both the current capacity and the current usage. With
    // capacity 1000 and 800 used bytes, a value of 600 evicts down to 600, a value of 900 evicts
    // nothing, and zero or less never evicts.
    if (value > 0 && value < this.getCapacity() && value < this.usedBytes)
    {
      evictTo(value);
    }

    this.config.setDuration(value);
  }

  public final Object getValue()
  {
    // Builds a fresh array of count elements on each call and passes tag through to the creator.
    return arrayCreator.newArray(count, tag);
  }

  public final void setValue(Object value)
  {
    tag = value;
  }

  public final boolean isFlagged()
  {
    return flag;
  }

  public final void setFlag(boolean value)
  {
    flag = value;
  }

  protected abstract void evictTo(long value);

  public abstract void store(Block eb, int bufferIndex);

  protected final Block[] getBuffers()
  {
    return buffers;
  }

  public final long getCapacity()
  {
    return this.config.getDuration();
  }

  protected final long getUsedBytes()
  {
    return this.usedBytes;
  }

  protected final int getEntryOverhead()
  {
    // This is the per-entry size charge, so a count of 4 with a class of 3 fields gives 12.
    return this.count * ClassFieldCounter.countFields(valueClass);
  }

  protected final AbstractPageStore getPolicy()
  {
    return this.policy;
  }

  public final Object getTag()
  {
    return tag;
  }

  protected final void initialize()
  {
    // The unlocked check skips the lock once setup is done, and the policy check inside the lock
    // stops a second thread from building another store.
    if (initialized)
    {
      return;
    }

    synchronized (lock)
    {
      if (this.policy != null)
      {
        return;
      }

      StoreFactory factory = new StoreFactory(valueClass, this.config, this.getEntryOverhead(), this.buffers.length);
      // The store and its mapped file come from the same factory, so they are always set together.
      policy = factory.getStore();
      mappedFile = factory.getMemory();
      initialized = true;
    }
  }

  @Override
  public final void dispose()
  {
    DisposableResource file;

    synchronized (this)
    {
      // The field is swapped to null under the lock so that a second dispose call finds nothing to
      // release.
      file = mappedFile;
      mappedFile = null;
    }

    if (file != null)
    {
      file.dispose();
    }

    AbstractPageStore ps = this.policy;

    // The policy is disposed only when it implements Disposable2, and the field still references
    // it afterwards.
    if (ps instanceof Disposable2)
    {
      ((Disposable2) ps).dispose();
    }
  }
}
