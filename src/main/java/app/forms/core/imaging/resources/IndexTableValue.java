/*
 * Resource with id 1032 that writes four integer header fields (version, capacity, limit, entry
 * count) followed by one record per IndexedKind entry. Each record is the entry's index shifted
 * left by 5 bits and then its kind byte. setEntries replaces the list that both getDataSize and
 * writeBody read.
 */
package app.forms.core.imaging.resources;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.psd.Visitable.Resource;
import app.forms.core.collections.ResizableList;

import java.util.Iterator;

public final class IndexTableValue
  extends Resource
{
  public IndexTableValue()
  {
    setId((short)1032);
  }
  
  @Override
  public final int getDataSize()
  {
    // The constant 16 covers the four header ints, and each entry adds 5 (a 4-byte shifted index
    // and 1 kind byte); for example, 3 entries give 31.
    return entries.size() * 5 + 16;
  }
  
  public final void setCapacity(int value)
  {
    capacity = value;
  }
  
  public final void setLimit(int value)
  {
    limit = value;
  }
  
  public final void setEntries(IndexedKind[] values)
  {
    // Clearing first makes each call a replacement rather than an append.
    entries.clear();
    entries.addAllEnumerable(ArrayBase.asList(values));
  }
  
  public final void setVersion(int value)
  {
    version = value;
  }
  
  private final ResizableList<IndexedKind> entries = new ResizableList<>();
  /**
   * The defaults are written when no setter is called: version 1, and capacity and limit 576.
   */
  private int version = 1;
  private int capacity = 576;
  private int limit = 576;
  
  @Override
  protected final void writeBody(PixelStreamWrapper output)
  {
    output.writeBytes(ByteUtils.intToBytes(version));
    output.writeBytes(ByteUtils.intToBytes(capacity));
    output.writeBytes(ByteUtils.intToBytes(limit));
    // The count is taken from the list, so it always matches the number of records written below.
    output.writeBytes(ByteUtils.intToBytes(entries.size()));
    Iterator iterator = entries.iterator();
    while (iterator.hasNext())
    {
      IndexedKind entry = (IndexedKind)iterator.next();
      // index is stored shifted left by 5 bits
      output.writeBytes(ByteUtils.intToBytes(entry.getIndex() << 5));
      output.writeByte(entry.getKind());
    }
  }
}
