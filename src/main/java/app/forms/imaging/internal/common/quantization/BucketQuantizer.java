/*
 * Builds a palette by grouping colors into histogram buckets, keyed on the top six bits of each
 * RGB channel, and then taking the average color of the most populated buckets. quantize runs
 * addColors, which also records every raw color in the base class map, and then buildPalette.
 * buildPalette reads the bucket map, so addColors must have run at least once before it. The
 * palette it returns holds colorCount entries, and a short list is padded to reach that count.
 */
package app.forms.imaging.internal.common.quantization;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.imaging.drawing.ArgbPalette;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.Segmented;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;

public class BucketQuantizer extends ColorQuantizer {
   /**
    * Created by the first addColors call and kept across calls, so repeated calls add to the same
    * buckets.
    */
   private ObjectMap<Integer, ColorBucket> buckets;

   @Override
   public void addColors(int[] colors) {
      super.addColors(colors);
      if (this.buckets == null) {
         this.buckets = new ObjectMap<>();
      }

      for (int color : colors) {
         // The arithmetic shift leaves alpha sign-extended; it is masked with 255 when it is
         // stored.
         int alpha = color >> 24;
         int red = (byte) (color >> 16) & 255;
         int green = (byte) (color >> 8) & 255;
         int blue = (byte) color & 255;
         int index = ColorBucket.histogramIndex(red, green, blue);
         // This one-element array receives the out value from tryGetValue.
         ColorBucket[] found = {null};
         boolean exists = this.buckets.tryGetValue(index, found);
         ColorBucket bucket = found[0];
         if (exists) {
            bucket.add(alpha & 255, red, green, blue);
         } else {
            this.buckets.put(index, new ColorBucket(alpha & 255, red, green, blue));
         }
      }
   }

   @Override
   public Segmented quantize(int[] colors, int colorCount) {
      this.addColors(colors);
      return this.buildPalette(colorCount);
   }

   public Segmented buildPalette(int colorCount) {
      ResizableList sorted = new ResizableList();
      java.util.Iterator<ColorBucket> bucketIterator = this.buckets.values().iterator();

      try {
         while (bucketIterator.hasNext()) {
            sorted.add(bucketIterator.next());
         }
      } finally {
         if (Conversions.isTypedIterator(bucketIterator, Disposable2.class)) {
            ((Disposable2) bucketIterator).dispose();
         }
      }

      // Sorting uses ColorBucket.compareTo, so buckets holding more colors come first and are the
      // ones kept.
      sorted.sortInPlace();
      ResizableList palette = new ResizableList();
      // a full 256-color palette takes four entries fewer from the buckets
      int limit = colorCount;
      // Example: asking for 256 colors with 300 buckets keeps 252 averaged colors and adds four
      // copies of the first.
      if (colorCount == 256) {
         limit = colorCount - 4;
      }

      ResizableList.Enumerator sortedIterator = sorted.iterator();

      try {
         while (sortedIterator.hasNext()) {
            ColorBucket bucket = (ColorBucket) sortedIterator.next();
            if (palette.size() >= limit) {
               break;
            }
            palette.add(bucket.toColor());
         }
      } finally {
         if (Conversions.isTypedIterator(sortedIterator, Disposable2.class)) {
            sortedIterator.dispose();
         }
      }

      // pad the remaining entries with the first color
      for (int size = palette.size(); size < colorCount; ++size) {
         palette.add(palette.get(0));
      }

      return new ArgbPalette((Color2[]) palette.toArray(new Color2[0]), false);
   }
}
