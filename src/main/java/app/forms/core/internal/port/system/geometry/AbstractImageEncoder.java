/*
 * Holds an image as a collection of frames, answers size, resolution, palette and frame-selection
 * queries from the current frame, and writes frames out through a codec session. Subclasses supply
 * the native pixel format, the frame writer and copying. save goes through saveInternal, which
 * looks up a codec by format guid and calls encode. encode opens a codec session, wraps the
 * stream, calls writeFrames and flushes; for a multi-frame save it keeps codec and streams in
 * fields instead of disposing the codec. The position inside the frame collection, set by
 * setActiveFrame, decides which frame every getter reads.
 */
package app.forms.core.internal.port.system.geometry;

import app.lib.graphics.imaging.core.formats.codec.CodecRegistry;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.BitFlags;
import app.forms.imaging.drawing.core.image.ColorPalette;
import app.forms.imaging.drawing.core.image.EntryTable;
import app.forms.imaging.drawing.core.image.FormatGuid;
import app.forms.imaging.drawing.core.image.FrameCollection;
import app.forms.imaging.drawing.core.image.FrameDimension;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.imaging.drawing.core.image.ImageFrame;
import app.forms.imaging.drawing.core.image.MetafileInfo;
import app.forms.imaging.drawing.core.image.ObjectEntry;
import app.imaging.sdk.internal.core.shared.images.BufferedImageFactory;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.imaging.engine.image.internal.runtime.exceptions.IoErrors;
import vendor.shared.bundle.core.compat.dotnet.system.runtime.interop.ExternalException;
import app.forms.drawing.internal.core.util.DrawingUnits;
import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.Copyable;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.runtime.platform.io.AbstractStream;

import java.awt.Graphics2D;
import java.awt.Image;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.IndexColorModel;
import java.io.ByteArrayInputStream;
import java.io.ByteArrayOutputStream;
import java.io.IOException;
import java.io.InputStream;

import javax.imageio.ImageIO;
import javax.imageio.stream.ImageInputStream;
import javax.imageio.stream.ImageOutputStream;
import javax.imageio.stream.MemoryCacheImageOutputStream;

public abstract class AbstractImageEncoder implements Copyable, Disposable2 {
   /**
    * Bit 4096 is set by setResolution after an explicit resolution is applied; no other bit is set
    * in this class.
    */
   protected int flags;
   private final FrameCollection frameCollection;
   /**
    * These three are assigned only by a multi-frame encode and otherwise stay null.
    */
   private CodecRegistry multiFrameCodec;
   private ImageOutputStream multiFrameOutput;
   private AbstractStream multiFrameStream;
   protected boolean isMultiFrame;

   protected abstract int getNativePixelFormat();

   /**
    * Records the pixel format, its bit count and the resolution on the frame; when parameters are
    * given, each entry becomes a four-element array of guid, level, lock count and ref count, kept
    * in entry order, and a null table leaves encoderParameters unset.
    */
   protected final void setEncoderProperties(EntryTable parameters, ImageFrame frame) {
      int pixelFormat = this.getPixelFormat();
      frame.setProperty("pixelFormat", pixelFormat);
      frame.setProperty("bitspPixel", getBitsPerPixel(pixelFormat));
      frame.setProperty("dpiX", this.getDpiX());
      frame.setProperty("dpiY", this.getDpiY());
      if (parameters != null) {
         ObjectEntry[] entries = parameters.getEntries();
         Object[] values = new Object[entries.length];
         int index = 0;

         for (ObjectEntry entry : entries) {
            values[index] = new Object[]{entry.getSource().getGuid(), entry.getLevel(), entry.getLockCount(), entry.getRefCount()};
            ++index;
         }

         frame.setProperty("encoderParameters", values);
      }

   }

   public int frameCount(FrameDimension dimension) {
      // The dimension is checked against the current frame's format first, so an unsupported
      // dimension throws even though the count itself ignores the dimension.
      this.checkFrameDimension(dimension);
      return this.getFrames().size();
   }

   public int getHeight() {
      return this.getCurrentFrame().getImage().getHeight(null);
   }

   public FloatRectangle getBounds(int[] unit) {
      // The caller must pass an array of length at least one; slot 0 receives 2 and the bounds
      // always start at the origin.
      unit[0] = 2;
      return new FloatRectangle(0.0F, 0.0F, this.getWidth(), this.getHeight());
   }

   public int getWidth() {
      return this.getCurrentFrame().getImage().getWidth(null);
   }

   public float getDpiX() {
      // A stored resolution of 1 or less counts as unset: 0 or 1 yields the default dpi, while 1.5
      // is returned as is.
      return this.getCurrentFrame().getDpiX() <= 1.0F ? DrawingUnits.getDefaultDpi() : this.getCurrentFrame().getDpiX();
   }

   public float getDpiY() {
      return this.getCurrentFrame().getDpiY() <= 1.0F ? DrawingUnits.getDefaultDpi() : this.getCurrentFrame().getDpiY();
   }

   public void encode(AbstractStream stream, MetafileInfo codecInfo, EntryTable parameters) {
      if (codecInfo == null) {
         throw new ArgumentNullException("encoder", "Value cannot be null.");
      }
      // parameter value 18 requests a multi-frame save: codec and streams stay open for further frames
      this.isMultiFrame = hasEncoderParameter(parameters, 18);
      // Each call opens a fresh session from the codec's primary properties.
      CodecRegistry codec = CodecRegistry.createSession(codecInfo.getPrimaryProps());
      codec.setMultiFrame(this.isMultiFrame);

      boolean keepOpen;
      try {
         try {
            MemoryCacheImageOutputStream output = new MemoryCacheImageOutputStream(stream.asOutputStream());
            this.writeFrames(output, stream, codec, parameters);
            // The image stream is flushed before the underlying stream so its cached bytes reach
            // the stream before that stream flushes.
            output.flush();
            stream.flush();
            keepOpen = this.isMultiFrame;
            if (keepOpen) {
               this.multiFrameOutput = output;
               this.multiFrameStream = stream;
               this.multiFrameCodec = codec;
            }
         } catch (IOException e) {
            // I/O failures are rewrapped here, so the outer handler below sees the wrapped
            // exception.
            throw new IoErrors.IOException2(e.getMessage(), e);
         }
      } catch (Throwable e) {
         // On failure the codec is disposed only for a single-frame save; a multi-frame session is
         // left undisposed and the exception is rethrown.
         if (!this.isMultiFrame) {
            codec.dispose();
         }
         throw e;
      }

      if (!keepOpen) {
         codec.dispose();
      }
   }

   protected abstract void writeFrames(ImageOutputStream output, AbstractStream stream, CodecRegistry codec, EntryTable parameters);

   public void save(AbstractStream stream, ImageFormat format) {
      // Passes no parameters, so a save through here is never multi-frame.
      this.saveInternal(stream, format, true);
   }

   public void setResolution(float dpiX, float dpiY) {
      // Zero, negative and NaN values are rejected before any frame is changed; positive infinity
      // passes these tests.
      if (dpiX > 0.0F && dpiY > 0.0F && !Float.valueOf(dpiX).isNaN() && !Float.valueOf(dpiY).isNaN()) {
         this.getCurrentFrame().setDpiX(dpiX);
         this.getCurrentFrame().setDpiY(dpiY);
         this.flags |= 4096;
      } else {
         throw new ArgumentException("Parameter is not valid");
      }
   }

   public ColorPalette getPixelFormatInfo() {
      if (!(this.getCurrentFrame().getImage() instanceof BufferedImage)) {
         throw new NotImplementedException("Only raster formats are supported");
      } else {
         ColorModel colorModel = ((BufferedImage)this.getCurrentFrame().getImage()).getColorModel();
         if (colorModel instanceof IndexColorModel) {
            IndexColorModel model = (IndexColorModel)colorModel;
            int pixelFormat = this.getPixelFormat();
            // Example: a PNG frame in format 196865 gets flags 0, while a non-PNG frame in the
            // same format gets 0|2|0 = 2.
            if (pixelFormat == 196865 && ImageFormat.getPng().equals(this.getCurrentFrame().getFormat())) {
               return ColorPalette.of(0, toPalette(model));
            }
            // palette flags: 1 = has alpha, 2 = grayscale, 4 = halftone
            return ColorPalette.of((model.hasAlpha() && (pixelFormat & 262144) != 0 ? 1 : 0)
                  | (pixelFormat == 196865 ? 2 : 0)
                  | (pixelFormat != 196865 && pixelFormat != 197634 ? 4 : 0), toPalette(model));
         }
         // Images without an indexed color model get a 256-entry grayscale palette for format
         // 198659 and an empty palette otherwise.
         return this.getPixelFormat() == 198659 ? ColorPalette.createGrayscale(256) : ColorPalette.of(0, new Color2[0]);
      }
   }

   public Dimension getSize() {
      return new Dimension(this.getWidth(), this.getHeight());
   }

   @Override
   public void dispose() {
      // Only the frame list is cleared; the multi-frame fields are not touched.
      this.frameCollection.clear();
   }

   protected ImageFrame getCurrentFrame() {
      return this.getFrames().getCurrentFrame();
   }

   /**
    * With append false the collection is emptied first, so the new frame becomes the only one.
    */
   protected final void setFrame(ImageFrame frame, boolean append) {
      if (!append) {
         this.getFrames().clear();
      }

      this.getFrames().add(frame);
   }

   @Override
   public abstract Object copy();

   /**
    * Matches an entry whose source equals formatId6 and whose level equals value. The loop does
    * not stop at a match, so a null entry anywhere throws, and a null table or entry array returns
    * false.
    */
   private static boolean hasEncoderParameter(EntryTable parameters, int value) {
      boolean found = false;
      if (parameters != null && parameters.getEntries() != null) {
         ObjectEntry[] entries = parameters.getEntries();
         int length = entries.length;

         for (int i = 0; i < length; ++i) {
            ObjectEntry entry = entries[i];
            if (entry == null) {
               throw new ArgumentNullException("param can't be null");
            }

            if (entry.getSource().equals(FormatGuid.formatId6) && entry.getLevel() == value) {
               found = true;
            }
         }

         return found;
      } else {
         return false;
      }
   }

   public int setActiveFrame(FrameDimension dimension, int index) {
      this.checkFrameDimension(dimension);
      // Accepts 0 through size minus 1 and returns 0; the new position changes what every
      // current-frame getter reads.
      if (index >= 0 && index < this.getFrames().size()) {
         this.getFrames().setPosition(index);
         return 0;
      } else {
         throw new ExternalException("A generic error occurred in GDI+.");
      }
   }

   public int getPixelFormat() {
      return this.getNativePixelFormat();
   }

   public FrameCollection getFrames() {
      return this.frameCollection;
   }

   public ImageFormat getImageFormat() {
      return this.getCurrentFrame().getFormat();
   }

   public static int toImageType(int pixelFormat) {
      // Each listed format maps to a fixed code, 196865 and 197634 share 12, and any unlisted
      // format yields 2.
      switch(pixelFormat) {
      case 135173:
         return 9;
      case 135174:
         return 8;
      case 137224:
         return 5;
      case 139273:
         return 1;
      case 196865:
      case 197634:
         return 12;
      case 198659:
         return 13;
      case 925707:
         return 7;
      case 1052676:
         return 11;
      case 2498570:
         return 6;
      default:
         return 2;
      }
   }

   /**
    * Starts with no frames; getters that read the current frame need a frame added through
    * setFrame first.
    */
   protected AbstractImageEncoder() {
      this.frameCollection = new FrameCollection();
      this.flags = 0;
      this.isMultiFrame = false;
      this.multiFrameCodec = null;
      this.multiFrameOutput = null;
      this.multiFrameStream = null;
   }

   protected AbstractImageEncoder(Image image, ImageFormat format) {
      this.frameCollection = new FrameCollection();
      this.flags = 0;
      this.isMultiFrame = false;
      this.multiFrameCodec = null;
      this.multiFrameOutput = null;
      this.multiFrameStream = null;
      // Stores the image as the sole page frame, with resolution taken from its dpiX and dpiY
      // properties or the default.
      this.setFrame(new ImageFrame(image, null, format, getFloatProperty(image, "dpiX"), getFloatProperty(image, "dpiY"), FrameDimension.getPage()), false);
   }

   static AbstractImageEncoder wrapImage(Image image, ImageFormat format, int imageType) {
      // A BufferedImage is wrapped as it is and imageType is ignored; any other image is drawn at
      // the origin into a new buffer of its own size and the given type.
      if (image instanceof BufferedImage) {
         return new BufferedBitmap(image, format);
      } else {
         BufferedImage buffered = BufferedImageFactory.createImage(image.getWidth(null), image.getHeight(null), imageType);
         Graphics2D graphics = buffered.createGraphics();
         graphics.drawImage(image, 0, 0, null);
         graphics.dispose();
         return new BufferedBitmap(buffered, format);
      }
   }

   private static float getFloatProperty(Image image, String name) {
      Object property = image.getProperty(name, null);
      // Only a Float property counts; a missing value, UndefinedProperty or any other type gives
      // the default dpi.
      return property != null && !Image.UndefinedProperty.equals(property) && property instanceof Float ? (Float)property : DrawingUnits.getDefaultDpi();
   }

   private static Color2[] toPalette(IndexColorModel model) {
      // Makes one colour per map entry, converted from the packed value returned by getRGB.
      Color2[] colors = (Color2[])ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(Color2.class), model.getMapSize()));

      for(int i = 0; i < colors.length; ++i) {
         colors[i] = Color2.fromPacked(model.getRGB(i));
      }

      return colors;
   }

   public static boolean hasAlphaBit(int pixelFormat) {
      // True only when bit 262144 is set; getPixelFormatInfo applies the same test inline.
      return (pixelFormat & 262144) != 0;
   }

   /** Flag 0x200000: a canonical format (32 bpp ARGB and its close relatives). */
   public static boolean isCanonicalPixelFormat(int pixelFormat) {
      return (pixelFormat & 2097152) != 0;
   }

   /**
    * Flag 0x80000: premultiplied alpha. Colour channels are stored scaled by alpha, so a
    * translucent colour keeps only as many levels per channel as its alpha allows.
    */
   public static boolean isAlphaQuantized(int pixelFormat) {
      return (pixelFormat & 524288) != 0;
   }

   public static boolean isPaletteFormat(int pixelFormat) {
      // True only when bit 65536 is set.
      return (pixelFormat & 65536) != 0;
   }

   public static int getBitsPerPixel(int pixelFormat) {
      // Reads bits 8 to 15, and the 65280 mask is nonzero exactly when that byte is nonzero; for
      // example 137224 >> 8 & 255 is 24, and 196865 yields 1.
      return (65280 & pixelFormat) > 0 ? pixelFormat >> 8 & 255 : 0;
   }

   private void checkFrameDimension(FrameDimension dimension) {
      // Allowed dimensions depend on the current format: GIF allows only time, icon allows page,
      // time and resolution, and memory BMP and every other format allow only page.
      ImageFormat format = this.getImageFormat();
      boolean isDefault = format.equals(ImageFormat.getMemoryBmp());
      FrameDimension[] supported;
      if (!isDefault) {
         if (format.equals(ImageFormat.getGif())) {
            supported = new FrameDimension[]{FrameDimension.getTime()};
         } else if (format.equals(ImageFormat.getIcon())) {
            supported = new FrameDimension[]{FrameDimension.getPage(), FrameDimension.getTime(), FrameDimension.getResolution()};
         } else {
            supported = new FrameDimension[]{FrameDimension.getPage()};
         }
      } else {
         supported = new FrameDimension[]{FrameDimension.getPage()};
      }

      int length = supported.length;

      for(int i = 0; i < length; ++i) {
         FrameDimension candidate = supported[i];
         // Dimensions are compared by guid, so distinct instances with the same guid match.
         if (AppContext.areEqual(dimension.getGuid(), candidate.getGuid())) {
            return;
         }
      }

      throw new ExternalException("A generic error occurred in GDI+.");
   }

   private void saveInternal(AbstractStream stream, ImageFormat format, boolean checkCodec) {
      // an icon target for a non-icon image is written as PNG
      if (!this.getImageFormat().getGuid().equals(ImageFormat.getIcon().getGuid()) && ImageFormat.getIcon().getGuid().equals(format.getGuid())) {
         format = ImageFormat.getPng();
      }

      MetafileInfo codecInfo = CodecRegistry.findCodec(format.getGuid());
      // A codec whose secondary properties differ from the requested guid throws here; when no
      // codec is found the check is skipped and encode throws ArgumentNullException for the null
      // codec.
      if (checkCodec && codecInfo != null && !codecInfo.getSecondaryProps().equals(format.getGuid())) {
         throw new ArgumentNullException("codec not found (" + format.getGuid().toString() + ") codec=" + codecInfo.getTitle() + ":" + codecInfo.getSecondaryProps());
      } else {
         this.encode(stream, codecInfo, null);
      }
   }

   public static InputStream toInputStream(ImageInputStream stream) throws IOException {
      ByteArrayOutputStream buffer = new ByteArrayOutputStream();
      // Reads in 10240-byte chunks until read returns a negative count, holding the whole content
      // in memory; a read of zero just loops again.
      byte[] chunk = new byte[10240];
      while (true) {
         int read = stream.read(chunk);
         if (read < 0) {
            break;
         }
         buffer.write(chunk, 0, read);
      }
      buffer.close();
      byte[] bytes = buffer.toByteArray();
      return new ByteArrayInputStream(bytes);
   }

   public static AbstractImageEncoder loadImage(AbstractStream stream) {
      BufferedBitmap bitmap;
      try {
         // Any Throwable from the first attempt is dropped; the stream is rewound to offset 0 so
         // ImageIO reads from the start.
         bitmap = new BufferedBitmap(stream);
      } catch (Throwable e) {
         // fall back to ImageIO decoding from the start of the stream
         try {
            stream.seek(0L, 0);
            bitmap = BufferedBitmap.fromBufferedImage(ImageIO.read(stream.asInputStream()));
         } catch (IOException e1) {
            throw new IoErrors.IOException2(e1.getMessage(), e1);
         }
      }
      return bitmap;
   }
}
