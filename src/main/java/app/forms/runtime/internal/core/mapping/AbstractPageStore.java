/*
 * Base for stores that copy a Block's contents to and from a MappedFile by int page index;
 * subclasses route their page access through the LockedInvoker that wraps the file.
 */
package app.forms.runtime.internal.core.mapping;

import app.forms.core.common.storage.paging.arrays.Block;
import app.lib.core.document.runtime.system.util.LockedInvoker;

import java.nio.ByteBuffer;
import java.nio.channels.FileChannel;

public abstract class AbstractPageStore
{
  protected final LockedInvoker<MappedFile> pageCache;
  
  protected AbstractPageStore(MappedFile paramMappedFile)
  {
    pageCache = new LockedInvoker<>(paramMappedFile);
  }
  
  /**
   * Maps paramLong2 bytes at offset paramLong1 with the given mode.
   */
  static ByteBuffer mapRegion(MappedFile paramMappedFile, long paramLong1, long paramLong2, FileChannel.MapMode paramMapMode)
  {
    return paramMappedFile.mapRegion(paramMapMode, paramLong1, paramLong2);
  }
  
  public abstract void readPage(int paramInt, Block paramBlock);
  
  public abstract void writePage(int paramInt, Block paramBlock);
}
