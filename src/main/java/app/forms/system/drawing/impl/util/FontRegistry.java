/*
 * Collects font file paths, locates the system fonts folder from the WINDIR environment value,
 * reduces the platform id to a small status code, and loads bundled resources as in-memory
 * streams. collectFontNames depends on getWindowsFontDir and stops silently when that folder is
 * empty or when a SecurityException occurs.
 */
package app.forms.system.drawing.impl.util;

import app.forms.core.collections.Table;
import app.imaging.engine.image.raster.base.MethodMarker;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.system.drawing.impl.fontfiles.FontFileFinder;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.port.system.core.io.FileSystem;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.FolderLocator;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.timer.LocaleThread;

import java.io.IOException;
import java.io.InputStream;

public final class FontRegistry {

  private static final CharsetUtil catalog = LocaleThread.getCurrent().getCulture();

	private static final CharsetUtil nzLocale = new CharsetUtil("en-nz");

  /**
   * Adds each font file with its path as both key and value. A relative or bare name such as x.ttf
   * is joined onto the fonts folder, while a rooted path is kept as it is.
   */
  public static void collectFontNames(Table<String, String> names) {
    String windir = getWindowsFontDir();
    if (!StringChecks.hasText(windir))
      return;

    try {
      FontFileFinder finder = new FontFileFinder();
      for (String file : finder.listFontNames()) {
        // Font file name can be only the name, full path, or a relative path.
				String fullPath = !FileSystem.isPathRooted(file)
						? FileSystem.combine(windir, file) : file;
			names.put(fullPath, fullPath);
      }
    }
    catch (SecurityException e) {}
  }

    public static String getWindowsFontDir() {
    	try {
	        return FileSystem.combine(
	            FolderLocator.getEnvValue("WINDIR"),
	            "Fonts");
	    }
	    catch (SecurityException e) {
	    	// An empty result makes collectFontNames return without adding anything.
	    	return StringUtils2.EMPTY;
	    }
    }

  /**
   * Platform ids 0 to 3 map to 0, id 6 maps to 2, and every other id maps to 1.
   */
  public static int classifyFontStatus() {
    int location = FolderLocator.detectLocation().getPlatformId();
    if (location == 0 || location == 1 || location == 2 || location == 3)
      return 0;
    if (location == 6)
      return 2;
    return 1;
  }

  // Loads a bundled resource into a stream.
  public static AbstractStream loadFontResource(String typeName) {
		InputStream stream = MethodMarker.class
			.getResourceAsStream(typeName);
    // A missing resource and a stream that fails to read end in the same InvalidStateException.
    if (stream == null)
      throw new InvalidStateException(
        StringUtils2.format("Cannot find resource '{0}'.",
          typeName));
    ByteArraySource bAs = null;
    // Only an UncheckedIOException is caught here; it leaves bAs null, so the check below reports
    // the failure.
    try {
    bAs = ByteArraySource.fromStream(stream);
    } catch (java.io.UncheckedIOException _e) {}
    if (bAs == null)
      throw new InvalidStateException(
        StringUtils2.format("Cannot find resource '{0}'.",
          typeName));
    return bAs;
  }

}
