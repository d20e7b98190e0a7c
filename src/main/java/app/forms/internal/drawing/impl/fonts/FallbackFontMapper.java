/*
 * Maps a logical font index to a FontFamily built from a fixed family name. It caches each result
 * in a static map, so parseMetrics runs once per index.
 */
package app.forms.internal.drawing.impl.fonts;

import app.forms.core.drawing.impl.fonts.FontFallback;
import app.forms.engine.port.system.drawing.FontFamily;

import java.util.HashMap;

public class FallbackFontMapper {
  private static HashMap<Integer, FontFamily> fallbackCache = new HashMap(3);

  public static FontFamily getFallbackFamily(int logicalFont) {
    if(!fallbackCache.containsKey(logicalFont)) {
      String family;
      switch(logicalFont) {
      case 0:
        family = "Times New Roman";
        break;
      case 1:
        family = "Microsoft Sans Serif";
        break;
      // Every index other than 0 and 1 takes this name, and each such index gets its own cache
      // entry.
      default:
        family = "Courier New";
      }

      fallbackCache.put(logicalFont, FontFallback.parseMetrics(family));
    }

    return fallbackCache.get(logicalFont);
  }
}
