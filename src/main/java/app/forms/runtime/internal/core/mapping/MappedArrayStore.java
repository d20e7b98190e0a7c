/*
 * Stores arrays of fixed-layout elements at fixed file offsets, where page n takes pageBytes bytes
 * starting at pageBytes * n. readPage and writePage pass the page index, the Block's array, a map
 * mode and a BufferCallback to pageCache, together with a loader function. writeRegion checks
 * bounds, maps the region and applies the callback, which reads or writes the array through the
 * codec built for the element class. The allocator is shared with that codec; it is reset after
 * each read and cleared on dispose.
 */
package app.forms.runtime.internal.core.mapping;

import app.forms.imaging.core.NamedOption;
import imaging.sdk.core.internal.shared.impl.saverloader.ArrayCodec;
import imaging.sdk.core.internal.shared.impl.saverloader.CodecFactory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.engine.impl.base.function.Function2;
import app.forms.engine.impl.base.function.Function5;
import app.forms.core.engine.runtime.base.serial.DctTransform;
import app.forms.core.common.storage.paging.arrays.Block;
import app.lib.core.document.runtime.system.util.ClassFieldCounter;
import app.forms.common.runtime.interop.system.core.Disposable2;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class MappedArrayStore
  extends AbstractPageStore
  implements Disposable2
{
  final DctTransform allocator = new DctTransform();
  private final Function5<MappedFile, Integer, Object, FileChannel.MapMode, BufferCallback> writeMapLoader = new MapRegionWriter(this);
  private final BufferCallback writeCallback = new WriteCallback(this);
  private final Function5<MappedFile, Integer, Object, FileChannel.MapMode, BufferCallback> readMapLoader = new MapWriteRegionAdapter(this);
  private final BufferCallback readCallback = new BufferReadAdapter(this);
  private final Function2<MappedFile, Long> sizeLoader = new LongAdapter(this);
  final long pageBytes;
  ArrayCodec codec;
  /**
   * Field count of the element class, used as the per-element size in the writeRegion bounds
   * check.
   */
  int elementSize;
  
  MappedArrayStore(Class paramClass, MappedFile paramMappedFile, long paramLong)
  {
    super(paramMappedFile);
    pageBytes = paramLong;
    codec = new CodecFactory(paramClass, allocator).getCodec();
    elementSize = ClassFieldCounter.countFields(paramClass);
  }
  
  static void readBuffer(MappedArrayStore paramStore, Object paramObject, ByteBuffer paramByteBuffer)
  {
    paramStore.codec.read(paramObject, paramByteBuffer);
    // Resets the DctTransform the codec was created with once the read has finished.
    paramStore.allocator.reset();
  }
  
  static void writeElements(MappedArrayStore paramStore, Object paramObject, ByteBuffer paramByteBuffer)
  {
    paramStore.codec.write(paramObject, paramByteBuffer);
  }
  
  static void writeRegion(MappedArrayStore paramStore, MappedFile paramMappedFile, int paramInt, Object paramObject, FileChannel.MapMode paramMapMode, BufferCallback paramCallback)
  {
    // Throws when the array length times elementSize plus the page index exceeds the file size;
    // e.g. 100 elements, elementSize 3 and page 5 give 305.
    if (Array.getLength(paramObject) * paramStore.elementSize + paramInt > paramMappedFile.getSize()) {
      throw new ArgumentOutOfRangeException("pageIndex", "pageIndex is out of range.");
    }
    long bytes = paramStore.pageBytes;
    // The offset is pageBytes times the page index, so with 4096-byte pages page 2 starts at byte
    // 8192 and spans 4096 bytes.
    paramCallback.applyToBuffer(paramObject, AbstractPageStore.mapRegion(paramMappedFile, bytes * paramInt, bytes, paramMapMode));
  }
  
  @Override
  public void readPage(int paramInt, Block paramBlock)
  {
    pageCache.invokeRead(readMapLoader, Integer.valueOf(paramInt), paramBlock.getValue(), FileChannel.MapMode.READ_ONLY, readCallback);
  }
  
  @Override
  public void writePage(int paramInt, Block paramBlock)
  {
    pageCache.invokeRead(writeMapLoader, Integer.valueOf(paramInt), paramBlock.getValue(), FileChannel.MapMode.READ_WRITE, writeCallback);
  }
  
  @Override
  public void dispose()
  {
    allocator.clear();
  }
  
  abstract static class BufferCallback
    extends NamedOption
  {
    /**
     * The no-arg constructor is private, so subclasses such as WriteCallback must call the byte
     * overload.
     */
    private BufferCallback() {}
    
    BufferCallback(byte paramByte)
    {
      this();
    }
    
    public abstract void applyToBuffer(Object paramObject, ByteBuffer paramByteBuffer);
  }
}
