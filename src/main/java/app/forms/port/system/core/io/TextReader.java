/*
 * Base for character readers: read and peek return -1 and readBlock is built on read, so
 * subclasses override read to supply data. close and dispose both route to disposeResources. The
 * shared nullReader is an always-empty instance.
 */
package app.forms.port.system.core.io;

import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.NoOp;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

@Annotation2
public abstract class TextReader
  implements Disposable2
{
  /**
   * Shared empty reader: read and peek give -1, readToEnd gives an empty string and readBlock
   * gives 0.
   */
  public static TextReader nullReader = new NullTextReader();
  
  protected TextReader() {}
  
  public void close()
  {
    disposeResources(true);
  }
  
  public int peek()
  {
    return -1;
  }
  
  protected void disposeResources(boolean disposing)
  {
    if (disposing) {
      NoOp.accept(this);
    }
  }
  
  public int read()
  {
    return -1;
  }
  
  public abstract String readToEnd();
  
  @Override
  public void dispose()
  {
    disposeResources(true);
  }
  
  public int readBlock(char[] buffer, int index, int count)
  {
    int i = 0;
    // Calls read once per character and stops at -1 or after count characters, returning how many
    // were stored. No bounds checks are made on buffer or index.
    for (i = 0; i < count; i++)
    {
      int ch = read();
      if (ch == -1) {
        break;
      }
      buffer[(index + i)] = ((char)ch);
    }
    return i;
  }
  
  static final class NullTextReader
    extends TextReader
  {
    NullTextReader() {}
    
    @Override
    public final String readToEnd()
    {
      return StringUtils2.EMPTY;
    }
  }
}
