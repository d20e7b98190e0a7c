/*
 * Stores pages of arbitrary objects as variable-length serialized records appended to a
 * MappedFile. writePage encodes a Block into a memory stream, writing repeated values as indexes
 * into a list of distinct values and the element type's default instance as -1, then hands the
 * stream to the pageCache loaders. allocatePage places each record at currentOffset and grows the
 * file when needed, and writePageData copies the bytes into the mapped region. readPageData
 * decodes and validates a record back into the Block's array. Each Block keeps the record position
 * in its offset and the record byte length in its version.
 */
package app.forms.runtime.internal.core.mapping;

import app.forms.core.collections.Cursor;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.imaging.internal.common.options.ClassRegistry;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import vendor.shared.bundle.core.compat.dotnet.system.io.InvalidDataException;
import app.forms.engine.impl.base.function.Function3;
import app.forms.core.common.storage.paging.arrays.Block;
import app.forms.core.common.lang.base.types.Conversions;
import app.lib.core.document.runtime.system.util.InstanceRegistry;
import app.forms.runtime.core.system.serialization.SerializationOptions;
import app.forms.runtime.core.system.serialization.StateBox;
import app.forms.runtime.core.system.serialization.SurrogateRegistry;
import app.forms.runtime.core.system.serialization.ValueCodec;
import app.forms.core.engine.impl.io.ReadOnlyMemoryStream;
import app.forms.core.engine.impl.io.WritableMemoryStream;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

import java.lang.reflect.Array;
import java.nio.Buffer;
import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public class PagedObjectStore<T>
  extends AbstractPageStore
{
  private final Function3<MappedFile, Block, WritableMemoryStream> readPageLoader;
  private final Function3<MappedFile, Block, WritableMemoryStream> writePageLoader;
  private final Function3<MappedFile, Integer, Block> pageIndexLoader;
  Class elementType;
  /**
   * Extra bytes added on top of the record whenever the file grows, so that growth leaves spare
   * room beyond the record that caused it.
   */
  final long reserveBytes;
  final SerializationOptions formatter;
  /**
   * End of the last allocated record; new records start here, and it only moves forward.
   */
  long currentOffset;
  
  public PagedObjectStore(Class paramClass, MappedFile paramMappedFile, ClassRegistry paramSettings, long paramLong)
  {
    super(paramMappedFile);
    readPageLoader = new MapReadAdapter(this);
    writePageLoader = new MapReadRegionAdapter(this);
    pageIndexLoader = new MapWriteAdapter(this);
    elementType = paramClass;
    if (paramSettings.getStore() == null) {
      // Serialization needs a formatter, so construction fails early when the options have none.
      throw new ArgumentNullException("serializationOptions", "formatter is null in specified serialization options.");
    }
    reserveBytes = paramLong;
    formatter = paramSettings.getStore();
    if ((paramSettings.getRegistry() != null) && (paramSettings.getRegistry().size() > 0))
    {
      SurrogateRegistry localSelector = new SurrogateRegistry();
      StateBox localContext = new StateBox(255);
      Cursor<Entry<Class, ValueCodec>> localIterator = paramSettings.getRegistry().iterator();
      try
      {
        while (localIterator.hasNext())
        {
          Entry localEntry = (Entry)localIterator.next();
          if (localEntry.getValue() != null) {
            // Only entries with a non-null codec are registered as surrogates for their key type;
            // entries with a null codec are skipped.
            localSelector.registerSurrogate(Conversions.getTypeInfo((Class)localEntry.getKey()), localContext, (ValueCodec)localEntry.getValue());
          }
        }
      }
      finally
      {
        if (Conversions.isInstanceOf(localIterator, Disposable2.class))
        {
          localIterator.dispose();
        }
      }
      formatter.setListener(localSelector);
    }
    else
    {
      // Clears any listener on the formatter taken from the options, so a selector set earlier on
      // that same formatter is not kept.
      formatter.setListener(null);
    }
    currentOffset = 0L;
  }
  
  static void allocatePage(PagedObjectStore paramStore, MappedFile paramMappedFile, Block paramBlock, WritableMemoryStream paramStream)
  {
    paramBlock.setOffset(paramStore.currentOffset);
    // grow the file, plus the reserve, when the page no longer fits
    if (paramMappedFile.getSize() - paramStore.currentOffset < paramStream.getLength()) {
      // E.g. size 1000, currentOffset 900 and length 200: only 100 bytes remain, so the size
      // becomes 1200 plus reserveBytes, and currentOffset then moves to 1100.
      paramMappedFile.setSize(paramMappedFile.getSize() + paramStream.getLength() + paramStore.reserveBytes);
    }
    paramStore.currentOffset += paramStream.getLength();
  }
  
  static void writePageData(PagedObjectStore paramStore, MappedFile paramMappedFile, Block paramBlock, WritableMemoryStream paramStream)
  {
    ByteBuffer localBuffer = AbstractPageStore.mapRegion(paramMappedFile, paramBlock.getOffset(), paramStream.getLength(), FileChannel.MapMode.READ_WRITE);
    ((Buffer)paramStream.getBuffer()).position(0);
    localBuffer.put(paramStream.getBuffer());
  }
  
  static void readPageData(PagedObjectStore paramStore, MappedFile paramMappedFile, int paramInt, Block paramBlock)
  {
    ByteBuffer localBuffer = AbstractPageStore.mapRegion(paramMappedFile, paramBlock.getOffset(), paramBlock.getVersion(), FileChannel.MapMode.READ_ONLY);
    AbstractStream localStream = new ReadOnlyMemoryStream(localBuffer, paramBlock.getVersion());
    try
    {
      BinaryReader localBinaryReader = new BinaryReader(localStream);
      // The header is checked against the requested page index, the stored length and the Block's
      // array length before anything is deserialized; any mismatch throws InvalidDataException.
      if (localBinaryReader.readInt32() != paramInt) {
        throw new InvalidDataException("Unexpected buffer page index was read from file storage. Maybe this storage was damaged.");
      }
      if (localBinaryReader.readInt64() != paramBlock.getVersion()) {
        throw new InvalidDataException("Unexpected buffer byte size was read from file storage. Maybe this storage was damaged.");
      }
      int count = localBinaryReader.readInt32();
      Object[] arrayOfObject = (Object[])paramBlock.getValue();
      if (count != arrayOfObject.length) {
        throw new InvalidDataException("Unexpected buffer size was read from file storage. Maybe this storage was damaged.");
      }
      int[] arrayOfIndex = new int[count];
      int i = 0;
      int maxIndex = -1;
      for (int j = 0; j < count; j++)
      {
        int index = localBinaryReader.readInt32();
        if (maxIndex < index) {
          maxIndex = index;
        }
        arrayOfIndex[j] = index;
      }
      Class localClass = paramStore.elementType;
      // The number of distinct values is the highest index plus one; e.g. indexes [-1, 0, 1, 0]
      // give 2, and a page of only -1 entries gives 0, so nothing is deserialized.
      maxIndex++;
      // distinct values follow the index table in the order they were first written
      Object[] arrayOfDistinct = (Object[])Array.newInstance(localClass, maxIndex);
      for (int j = 0; j < arrayOfDistinct.length; j++) {
        arrayOfDistinct[j] = paramStore.formatter.deserialize(localStream);
      }
      // Entries marked -1 get the type's default instance, matching what writePage encoded as -1.
      Object localDefault = InstanceRegistry.getInstance(paramStore.elementType);
      for (; i < arrayOfObject.length; i++)
      {
        int index = arrayOfIndex[i];
        if (index == -1) {
          arrayOfObject[i] = localDefault;
        } else {
          arrayOfObject[i] = arrayOfDistinct[index];
        }
      }
    }
    finally
    {
      localStream.dispose();
    }
  }
  
  @Override
  public void readPage(int paramInt, Block paramBlock)
  {
    pageCache.invokeRead(pageIndexLoader, Integer.valueOf(paramInt), paramBlock);
  }
  
  @Override
  public void writePage(int paramInt, Block paramBlock)
  {
    WritableMemoryStream localStream = new WritableMemoryStream();
    try
    {
      Object[] arrayOfObject1 = (Object[])paramBlock.getValue();
      // header: page index, total byte size (filled in at the end), element count
      BinaryWriter localBinaryWriter = new BinaryWriter(localStream);
      localBinaryWriter.writeInt32(paramInt);
      // Leaves an 8-byte gap after the page index for the int64 total length, which is filled in
      // once the length is known.
      localStream.seek(8L, 1);
      Object[] arrayOfObject2 = (Object[])paramBlock.getValue();
      localBinaryWriter.writeInt32(arrayOfObject2.length);
      Object localObject = InstanceRegistry.getInstance(elementType);
      ObjectMap localObjectMap = new ObjectMap();
      ResizableList localResizableList = new ResizableList();
      int k = 0;
      int j = 0;
      for (int m = 0; m < arrayOfObject1.length; m++)
      {
        Object localObject2 = arrayOfObject2[m];
        // Elements equal to the type's default instance are written as -1 and are never
        // serialized.
        if (ReferenceUtil.valuesEqual(localObject2, localObject))
        {
          localBinaryWriter.writeInt32(-1);
        }
        else
        {
          Integer[] arrayOfInteger = { Integer.valueOf(k) };
          // tryGetValue returns a stored index through the one-element array. A hit reuses the
          // index of the first occurrence; a miss assigns the next distinct index j and queues the
          // value. E.g. [a, b, a, default] gives indexes 0, 1, 0, -1 and distinct values [a, b].
          boolean bool = localObjectMap.tryGetValue(localObject2, arrayOfInteger);
          k = arrayOfInteger[0].intValue();
          if (bool)
          {
            localBinaryWriter.writeInt32(k);
          }
          else
          {
            localBinaryWriter.writeInt32(j);
            localObjectMap.put(localObject2, Integer.valueOf(j));
            localResizableList.addItem(localObject2);
            j++;
          }
        }
      }
      ResizableList.Enumerator localEnumerator = localResizableList.iterator();
      try
      {
        while (localEnumerator.hasNext()) {
          // Values are serialized in first-seen order, so each one's position matches the index
          // written above.
          formatter.serialize(localStream, localEnumerator.next());
        }
      }
      finally
      {
        if (Conversions.isInstanceOf(localEnumerator, Disposable2.class))
        {
          localEnumerator.dispose();
        }
      }
      // Returns to byte 4, just after the page index, to fill in the total length including the
      // header.
      localStream.seek(4L, 0);
      localBinaryWriter.writeInt64(localStream.getLength());
      // writePageLoader runs only for a Block that is not dirty, or whose recorded length is
      // smaller than the new record; e.g. old 120 and new 150 runs it, while old 150 and new 100
      // does not.
      if ((!paramBlock.isDirty()) || (paramBlock.getVersion() < localStream.getLength())) {
        pageCache.invokeWrite(writePageLoader, paramBlock, localStream);
      }
      // Stores the new length in version before readPageLoader runs; readPageData later maps and
      // checks this length.
      paramBlock.setVersion(localStream.getLength());
      pageCache.invokeRead(readPageLoader, paramBlock, localStream);
    }
    finally
    {
      localStream.dispose();
    }
  }
}
