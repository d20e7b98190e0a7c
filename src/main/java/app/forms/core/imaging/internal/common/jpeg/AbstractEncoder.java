/*
 * Picks and backs a family of pixel encoders: the static factory maps the params' stride to one of
 * five concrete subclasses, and fills in default colour profiles for the two profile-based cases.
 * Instances act as both glyph renderers and pixel converters. Rendering encodes an int pixel array
 * with the subclass's encode and passes the bytes to the delegate converter. The two conversion
 * methods forward to that same delegate unchanged. The delegate and settings fields have to be set
 * before rendering or length queries, since those calls read them directly.
 */
package app.forms.core.imaging.internal.common.jpeg;

import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import imaging.sdk.core.framework.internal.shared.processing.StreamUtils;
import app.forms.imaging.engine.core.encoders.CmykConverter;
import app.forms.imaging.engine.core.encoders.ColorProfileConverter;
import app.forms.imaging.engine.core.encoders.RgbPacker;
import app.forms.imaging.engine.core.encoders.YCbCrConverter;
import app.forms.imaging.engine.core.encoders.YuvLookupConverter;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.core.internal.imaging.encoding.ColorEncoder;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.shapes.JpegEncodeParams;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

public abstract class AbstractEncoder implements ColorEncoder, GlyphRenderer, PixelConverter {
   /**
    * Receives every converted byte run; rendering and both conversion methods dereference it
    * without a null check.
    */
   protected PixelConverter delegate;
   /**
    * Only its component count is read here, to size output in lengthFor.
    */
   protected PixelFormat settings;

   /**
    * Turns one array of int pixels into the bytes handed to the delegate; each subclass supplies
    * the byte layout.
    */
   protected abstract byte[] encode(int[] pixels);

   public static AbstractEncoder create(PixelConverter output, JpegEncodeParams params) {
      // A stride of 4 with an encoder set is treated as stride 1, so it takes the YCbCr path;
      // stride 4 with no encoder stays 4 and goes to RgbPacker.
      int bpc = params.getStride() == 4 && params.getEncoder() != null ? 1 : params.getStride();
      AbstractEncoder encoder;
      switch(bpc) {
      case 0:
         encoder = new YuvLookupConverter(output);
         break;
      case 1:
         encoder = new YCbCrConverter(output);
         break;
      case 2:
         // Fills missing profiles into the caller's own params object, so the defaults stay
         // visible to the caller after this returns.
         ensureProfiles(params);
         // Each profile stream is read in full before the converter is built; a null profile
         // passes null through.
         AbstractStream proofData = params.getThumbnail() != null ? StreamUtils.readFully(params.getThumbnail().getStream(), true) : null;
         AbstractStream linkData = params.getTable() != null ? StreamUtils.readFully(params.getTable().getStream(), true) : null;
         encoder = new ColorProfileConverter(output, proofData, linkData);
         break;
      case 3:
         ensureProfiles(params);
         proofData = params.getThumbnail() != null ? StreamUtils.readFully(params.getThumbnail().getStream(), true) : null;
         linkData = params.getTable() != null ? StreamUtils.readFully(params.getTable().getStream(), true) : null;
         encoder = new CmykConverter(output, proofData, linkData);
         break;
      case 4:
         encoder = new RgbPacker(output);
         break;
      default:
         // Strides outside 0 to 4 have no matching encoder.
         throw new ArgumentOutOfRangeException();
      }

      return encoder;
   }

   /**
    * Uses the profile from loadSrgbProfile for the thumbnail slot and the one from loadSwopProfile
    * for the table slot, leaving any slot already set untouched.
    */
   private static void ensureProfiles(JpegEncodeParams settings) {
      if (settings.getThumbnail() == null) {
         settings.setThumbnail(ColorProfiles.loadSrgbProfile());
      }

      if (settings.getTable() == null) {
         settings.setTable(ColorProfiles.loadSwopProfile());
      }

   }

   @Override
   public void renderGlyphs(Rect2 region, int[] data, Point2 offset, Point2 brush) {
      // Encodes first, then hands the bytes on through the same delegate path that convertPixels
      // uses.
      byte[] glyphs = this.encode(data);
      this.delegate.convertPixels(region, glyphs, offset, brush);
   }

   @Override
   public void renderPixels(Rect2 region, byte[] data, Point2 offset, Point2 brush, PaintState paint) {
      // Rendering from bytes with paint state always throws NotImplementedException.
      throw new NotImplementedException();
   }

   @Override
   public long lengthFor(long glyphs) {
      // Each glyph takes three bytes plus one per component; with two components, 10 glyphs need
      // 10 * 5 = 50 bytes.
      return glyphs * (long)(3 + this.settings.getComponentCount());
   }

   @Override
   public void convertPixels(Rect2 pixels, byte[] glyphs, Point2 offset, Point2 paint) {
      this.delegate.convertPixels(pixels, glyphs, offset, paint);
   }

   @Override
   public void convertPixelsWithInfo(Rect2 pixels, byte[] glyphs, Point2 offset, Point2 paint, PaintState info) {
      this.delegate.convertPixelsWithInfo(pixels, glyphs, offset, paint, info);
   }
}
