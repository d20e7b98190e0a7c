/*
 * Passes the tile pixels of one strip into a JpegImage set up from a TIFF directory, then writes
 * the image bytes to a byte writer once the strip's last pixel has arrived. The constructor maps
 * the photometric interpretation, tag 530 and the first sample depth onto EraRules. decodeTile
 * counts down the pixels still missing, and onRelease disposes the image.
 */
package app.forms.imaging.formats.common.tiff;

import app.forms.tiff.values.UShortArrayValue;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.DisposableResource;
import shaded.vendor.lib.imaging.formats.codecs.jpeg.YCbCrComponents;
import app.forms.lib.system.core.params.EraRules;
import app.forms.core.shapes.TiffDirectory;
import imaging.sdk.core.graphics.jfif.JpegImage;

final class BitmapStripDecoder extends DisposableResource {
   private final int width;
   private final int stripRows;
   private final FlushableByteWriter sink;
   /**
    * Pixels still missing from the strip. It starts at width * stripRows, and the write happens
    * only when this reaches exactly zero.
    */
   private int remaining;
   private JpegImage tileDecoder;

   BitmapStripDecoder(int width, int stripRows, FlushableByteWriter sink, TiffDirectory dir) {
      this.width = width;
      this.stripRows = stripRows;
      this.sink = sink;
      this.remaining = stripRows * width;
      EraRules rules = new EraRules();
      rules.setStride(colorModeFor(dir.getPhotometricInterpretation()));
      // Only photometric 6 reads tag 530, cast to UShortArrayValue, to build the components. Other
      // modes leave the eras unset.
      if (dir.getPhotometricInterpretation() == 6) {
         rules.setEras(YCbCrComponents
            .createComponents(((UShortArrayValue)dir.getTag(530)).getShorts()));
      }

      // Only the first sample's depth is used. The byte cast keeps the low eight bits, which the
      // next line masks back to an unsigned value.
      rules.setBitDepth((byte)dir.getBitsPerSample()[0]);
      // Compression 0 (baseline) is used only for 8-bit samples; every other depth selects 2
      // (lossless).
      rules.setOffset((rules.getBitDepth() & 255) != 8 ? 2 : 0);
      this.tileDecoder = new JpegImage(rules, width, stripRows);
   }

   /**
    * The JPEG colour mode (the encoder's stride: 0 grayscale, 1 YCbCr, 2 CMYK, 4 RGB) for a TIFF
    * photometric interpretation: 0 and 1 are grayscale, 5 separated (CMYK), 6 YCbCr, the rest RGB.
    */
   private static int colorModeFor(int photometric) {
      switch (photometric) {
         case 0:
         case 1:
            return 0;
         case 5:
            return 2;
         case 6:
            return 1;
         default:
            return 4;
      }
   }

   public final void decodeTile(int[] data, Rect2 rect) {
      this.tileDecoder.decodeRect(rect, data);
      // Example: width 100 and stripRows 8 start the count at 800, and four 25 by 8 tiles reach 0
      // on the fourth call.
      this.remaining -= rect.getWidth() * rect.getHeight();
      if (this.remaining == 0) {
         ByteArraySource src = new ByteArraySource();

         try {
            // The image is serialized into memory and written in a single call, then the sink is
            // seeked by stripRows. The finally block closes the source even when writing fails.
            this.tileDecoder.writeTo(src);
            byte[] buf = src.toByteArray();
            this.sink.write(buf, buf.length);
            this.sink.seek(this.stripRows);
         } finally {
            src.close();
         }
      }
   }

   @Override
   protected final void onRelease() {
      // Nulling the field after disposal makes a second release skip the dispose.
      if (this.tileDecoder != null) {
         this.tileDecoder.dispose();
         this.tileDecoder = null;
      }

      super.onRelease();
   }
}
