/*
 * Two lookup tables, filled in the static block, that are inverses of each other: bit depths 1 to
 * 8 map to 2^bits colors, and those counts map back to the depth. Example: 5 bits gives 32 colors,
 * and a 32-entry palette gives 5.
 */
package app.forms.imaging.internal.common.quantization;

import app.forms.imaging.drawing.Segmented;
import app.forms.core.collections.ObjectMap;

public final class PaletteSizeTable {
   private static final ObjectMap<Integer, Integer> bitsByColorCount = new ObjectMap<>();
   private static final ObjectMap<Integer, Integer> colorCountByBits;

   public static int colorCountForBits(int bits) {
      return colorCountByBits.get(bits);
   }

   public static int bitsForColors(Segmented palette) {
      // A null palette counts as 0 bits; otherwise the lookup covers only the sizes 2, 4, 8 and so
      // on up to 256.
      return palette == null ? 0 : bitsByColorCount.get(palette.getCount());
   }

   static {
      bitsByColorCount.put(Integer.valueOf(2), Integer.valueOf(1));
      bitsByColorCount.put(Integer.valueOf(4), Integer.valueOf(2));
      bitsByColorCount.put(Integer.valueOf(8), Integer.valueOf(3));
      bitsByColorCount.put(Integer.valueOf(16), Integer.valueOf(4));
      bitsByColorCount.put(Integer.valueOf(32), Integer.valueOf(5));
      bitsByColorCount.put(Integer.valueOf(64), Integer.valueOf(6));
      bitsByColorCount.put(Integer.valueOf(128), Integer.valueOf(7));
      bitsByColorCount.put(Integer.valueOf(256), Integer.valueOf(8));
      // This table is assigned here rather than at its declaration, so it stays unset until the
      // block reaches this line.
      colorCountByBits = new ObjectMap<>();
      colorCountByBits.put(Integer.valueOf(1), Integer.valueOf(2));
      colorCountByBits.put(Integer.valueOf(2), Integer.valueOf(4));
      colorCountByBits.put(Integer.valueOf(3), Integer.valueOf(8));
      colorCountByBits.put(Integer.valueOf(4), Integer.valueOf(16));
      colorCountByBits.put(Integer.valueOf(5), Integer.valueOf(32));
      colorCountByBits.put(Integer.valueOf(6), Integer.valueOf(64));
      colorCountByBits.put(Integer.valueOf(7), Integer.valueOf(128));
      colorCountByBits.put(Integer.valueOf(8), Integer.valueOf(256));
   }
}
