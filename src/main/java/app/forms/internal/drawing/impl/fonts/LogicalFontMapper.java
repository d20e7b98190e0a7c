/*
 * Sorts installed font faces into logical slots 0, 1 and 2 by their PANOSE values and caches the
 * result in a static map. A lookup of a key that is not cached scans the faces in order and fills
 * each slot with the first face that qualifies. Slots left unfilled are stored as null.
 */
package app.forms.internal.drawing.impl.fonts;

import app.forms.document.text.fonts.opentype.FontInfo;
import app.forms.core.drawing.common.text.DefaultFontResource;
import app.forms.core.drawing.common.text.FontResource;
import app.forms.engine.port.system.drawing.FontFamily;
import app.forms.core.typography.fonts.tables.panose.Panose;

import java.util.HashMap;

public class LogicalFontMapper {
  private static HashMap<Integer, FontFamily> familyCache = new HashMap(3);

  public static FontFamily getFamily(Integer logicalFont) {
    if(!familyCache.containsKey(logicalFont)) {
      FontFamily[] families;
      FontInfo font;
      Panose panose;
      int found = 0;
      FontResource resource = new DefaultFontResource();
      families = resource.getFontFaces();
      int familyCount = families.length;

      // Picks the first face of each logical category from its PANOSE data
      for(int index = 0; index < familyCount; ++index) {
        FontFamily family = families[index];
        font = resource.getHandle().findFont(family.getFamilyName(), 0);
        if(font != null) {
          panose = new Panose(font.getPanoseData());
          // A proportion value of 9 fills slot 2. The same face can also fill slot 0 or 1 in this
          // iteration.
          if(panose.getProportion() == 9 && !familyCache.containsKey(Integer.valueOf(2))) {
            familyCache.put(Integer.valueOf(2), family);
            ++found;
          }

          // Serif styles 11, 12 and 13 go to slot 1. Any other style except 1 goes to slot 0.
          if(panose.getSerifStyle() != 11 && panose.getSerifStyle() != 12 && panose.getSerifStyle() != 13) {
            if(panose.getSerifStyle() != 1 && !familyCache.containsKey(Integer.valueOf(0))) {
              familyCache.put(Integer.valueOf(0), family);
              ++found;
            }
          } else if(!familyCache.containsKey(Integer.valueOf(1))) {
            familyCache.put(Integer.valueOf(1), family);
            ++found;
          }
        }

        // Each slot is stored at most once, so found reaches 3 only when all three slots are
        // filled.
        if(found >= 3) {
          break;
        }
      }

      // Storing null for missing slots lets later lookups of 0, 1 or 2 hit the cache without
      // rescanning. Keys outside 0 to 2 are never stored, so asking for one rescans on every call
      // and returns null.
      if(found < 3) {
        if(!familyCache.containsKey(Integer.valueOf(2))) {
          familyCache.put(Integer.valueOf(2), null);
        }

        if(!familyCache.containsKey(Integer.valueOf(1))) {
          familyCache.put(Integer.valueOf(1), null);
        }

        if(!familyCache.containsKey(Integer.valueOf(0))) {
          familyCache.put(Integer.valueOf(0), null);
        }
      }
    }

    return familyCache.get(logicalFont);
  }
}
