/*
 * Entry points that build a palette for a color array and, when the palette size is a power of two
 * from 2 to 256, remap the array in place to that palette. quantizeByCount turns a bit depth into
 * a color count and uses the bucket method with nearest-color mode 0. An out-of-memory failure is
 * rethrown as XmpException.
 */
package app.forms.imaging.internal.common.quantization;

import app.forms.imaging.drawing.ArgbPalette;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;
import app.core.lib.engine.exceptions.XmpException;

public final class PaletteQuantizer {
   public static Segmented quantizeByCount(int[] colors, Rect2 area, int bitDepth) {
      int colorCount = PaletteSizeTable.colorCountForBits(bitDepth);
      return quantizeImage(colors, area.copy(), colorCount, 1, 0);
   }

   public static Segmented quantizeImage(int[] colors, Rect2 area, int colorCount, int method, int mode) {
      ColorQuantizer quantizer = ColorQuantizer.create(method);

      try {
         Segmented palette = quantizer.quantize(colors, colorCount);
         if (palette != null) {
            int[] entries = palette.getOffsets();
            if (ColorQuantizer.isPowerOfTwoPalette(palette)) {
               quantizer.remapColors(colors, palette, mode);
               palette = new ArgbPalette(entries);
            }
         }

         return palette;
      } catch (OutOfMemoryError e) {
         throw new XmpException("Not enough memory for color palette adjustment. ", e);
      }
   }
}
