/*
 * Base for palette builders: it keeps a map from each seen source color to the palette color it
 * should become, and finds nearest palette entries by squared ARGB distance. addColors fills the
 * map with identity entries and a subclass's quantize builds the palette. remapColors then points
 * every map entry at its nearest palette color and rewrites the caller's array through
 * mappedColor. The mode field selects the distance rule, and only mode 0 is implemented.
 */
package app.forms.imaging.internal.common.quantization;

import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.Segmented;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;

public abstract class ColorQuantizer {
   /**
    * Starts at 0 and is replaced only after a remap has finished, so the nearestColor calls inside
    * remapColors use the previous mode.
    */
   private int mode;
   private ObjectMap<Integer, MappedIndex> colorMap = new ObjectMap<>();

   public static boolean isPowerOfTwoPalette(Segmented palette) {
      int size = palette.getCount();
      // A power of two has one set bit: 16 & 15 is 0, while 12 & 11 is 8.
      return size >= 2 && size <= 256 && (size & size - 1) == 0;
   }

   public static ColorQuantizer create(int method) {
      switch (method) {
         case 0:
            return null;
         case 1:
            return new BucketQuantizer();
         default:
            throw new ArgumentException("Not supported");
      }
   }

   private void mapColors(int[] colors, boolean force) {
      // An unforced call fills only an empty map, so remapColors adds colors only when addColors
      // never ran. Existing keys are never reset to identity.
      if (this.colorMap.size() == 0 || force) {
         for (int i = 0; i < colors.length; ++i) {
            if (!this.colorMap.containsKey(Integer.valueOf(colors[i]))) {
               this.colorMap.put(Integer.valueOf(colors[i]), new MappedIndex(colors[i]));
            }
         }
      }
   }

   public void addColors(int[] colors) {
      this.mapColors(colors, true);
   }

   public int nearestColor(int color, Segmented palette) {
      int currentMode = this.mode;
      int[] entries = palette.getOffsets();
      int count = entries.length;
      int bestDistance = Integer.MAX_VALUE;
      int best = color;

      for (int i = 0; i < count; ++i) {
         int candidate = entries[i];
         switch (currentMode) {
            case 0:
               // squared distance over the ARGB channels
               int deltaAlpha = (color >> 24 & 255) - (candidate >> 24 & 255);
               int deltaRed = ((byte) (color >> 16) & 255) - ((byte) (candidate >> 16) & 255);
               int deltaGreen = ((byte) (color >> 8) & 255) - ((byte) (candidate >> 8) & 255);
               int deltaBlue = ((byte) color & 255) - ((byte) candidate & 255);
               // Example: 0xFF102030 against 0xFF10201E differs only in blue, 48 - 30 = 18, which
               // gives 324.
               int distance = deltaAlpha * deltaAlpha + deltaRed * deltaRed + deltaGreen * deltaGreen + deltaBlue * deltaBlue;
               if (distance == 0) {
                  // A zero distance means every channel matches, so the color is already a palette
                  // entry.
                  return color;
               }

               if (distance < bestDistance) {
                  bestDistance = distance;
                  best = candidate;
               }
               break;
            default:
               throw new NotImplementedException();
         }
      }

      return best;
   }

   public abstract Segmented quantize(int[] colors, int colorCount);

   public int[] remapColors(int[] colors, Segmented palette, int newMode) {
      this.mapColors(colors, false);
      ObjectMap.MapIterator iterator = this.colorMap.iterator();

      try {
         while (iterator.hasNext()) {
            Entry entry = iterator.next();
            ((MappedIndex) entry.getValue()).setValue(
               this.nearestColor(((MappedIndex) entry.getValue()).getValue(), palette));
         }
      } finally {
         if (Conversions.isTypedIterator(iterator, Disposable2.class)) {
            iterator.dispose();
         }
      }

      this.mode = newMode;

      // The array is rewritten in place and also returned; colors absent from the map pass through
      // unchanged.
      for (int i = 0; i < colors.length; ++i) {
         colors[i] = this.mappedColor(colors[i]);
      }

      return colors;
   }

   public int mappedColor(int color) {
      return this.colorMap.containsKey(Integer.valueOf(color))
         ? this.colorMap.get(Integer.valueOf(color)).getValue()
         : color;
   }
}
