/*
 * Abstract base that holds a file-system path. Subclasses supply getFullPath, and getName takes
 * the last path component of it through FileSystem.getFileName. The static validatePath rejects
 * null and whitespace-only paths before a subclass stores them.
 */
package app.forms.port.system.core.io;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.forms.core.internal.compat.lang.system.BlockCodec;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.imaging.core.Annotation2;

@Annotation2
public abstract class FileSystemInfo
{
  protected String fullPath;
  protected String originalPath = null;
  
  private static BlockCodec defaultVersion = new BlockCodec(1601, 1, 1);
  
  private boolean checked = false;
  
  protected FileSystemInfo() {}
  
  /**
   * Throws ArgumentNullException for null and ArgumentException when only whitespace remains after
   * trimming.
   */
  protected static void validatePath(String path)
  {
    if (path == null) {
      throw new ArgumentNullException("path");
    }
    if (StringUtils2.trimWhitespace(path).length() == 0) {
      throw new ArgumentException("An empty file name is not valid.");
    }
  }
  
  public abstract String getFullPath();
  
  public String getOriginalPath()
  {
    return this.originalPath;
  }
  
  public String getName()
  {
    return FileSystem.getFileName(getFullPath());
  }
}
