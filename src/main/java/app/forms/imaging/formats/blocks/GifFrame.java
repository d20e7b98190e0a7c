/*
 * Models one GIF image block (its position, size, packed flag byte and LZW code size) and encodes
 * it as an image descriptor, an optional palette and compressed pixel data. encodeInto writes the
 * descriptor, then hands off to writeGifImage. writeGifImage writes the code size byte and lets
 * InterlacedTiler walk the frame area, either interlaced or not, through a FrameWriter.
 * FrameWriter maps pixels to palette indices, buffers them and feeds a BitPackWriter or an
 * LzwBlockEncoder. Transparency comes from the HeaderBlock placed directly before this frame in
 * the owning GifImage, and palette changes recompute the packed flags and bits per pixel.
 */
package app.forms.imaging.formats.blocks;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedFilter;
import imaging.sdk.core.framework.internal.shared.processing.CachedIndexReader;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.core.lib.engine.exceptions.XmpException;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.ImageEffect;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.PaintState;
import app.forms.core.exceptions.ClosedException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.imaging.internal.common.quantization.PaletteSizeTable;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.imaging.internal.shared.gif.GifFrameDecoder;
import app.forms.core.imaging.internal.shared.gif.GifBlocks;
import app.forms.core.render.graphics.io.ByteWriter;
import app.forms.core.internal.common.compression.BitPackWriter;
import app.forms.core.internal.common.compression.LzwBlockEncoder;
import app.core.lib.engine.provider.GifImage;
import app.core.lib.engine.provider.Processor;
import app.forms.core.threading.ThreadFlag;
import app.forms.imaging.drawing.FlushableByteWriter;
import app.forms.imaging.drawing.DisposableResource;

/** Represents a single image (frame) block of a GIF file. */
public final class GifFrame extends ImageEffect implements Processor {
   /**
    * Bit 0x80 marks a local palette, whose size exponent sits in the low bits; 0x40 marks
    * interlacing and 0x20 the local-colors-requested flag, all as built by computePackedFields.
    */
   private byte packedFields;
   private int x;
   private int y;
   /**
    * Kept within 2..8 by the constructor clamp and by setBitsPerPixel, and written as the LZW
    * minimum code size byte before the pixel data.
    */
   private byte bitsPerPixel;
   private int width;
   private int height;

   /** Initializes a new GIF frame with the specified frame size.
    * @param width the frame width
    * @param height the frame height
    */
   public GifFrame(int width, int height) {
      this(0, 0, width, height);
   }

   private GifFrame(int x, int y, int width, int height) {
      this(null, 0, 0, width, height, null, false, false, (byte) 8);
   }

   /** Initializes a new GIF frame with the specified position, size, palette, palette flag,
    * interlace flag and bits per pixel.
    * @param width the frame width
    * @param height the frame height
    * @param interlaced the flag if the frame is interlaced
    * @param bitsPerPixel the bits per pixel in the frame (clamped to the range 2..8)
    */
   public GifFrame(int x, int y, int width, int height, Segmented localPalette, boolean localPaletteRequested,
                   boolean interlaced, byte bitsPerPixel) {
      this(null, x, y, width, height, localPalette, localPaletteRequested, interlaced, bitsPerPixel);
   }

   private GifFrame(GifFrameDecoder decoder, int x, int y, int width, int height, Segmented localPalette,
                    boolean localPaletteRequested, boolean interlaced, byte bitsPerPixel) {
      super(localPalette);
      // Masking keeps the size within the unsigned 16-bit range of the descriptor fields, so for
      // example 70000 becomes 4464.
      width &= 0x0000FFFF;
      height &= 0x0000FFFF;
      this.packedFields = computePackedFields(localPalette, localPaletteRequested, interlaced);
      this.x = x;
      this.y = y;
      // The byte is read unsigned, so (byte) 0xFF counts as 255 and clamps to 8 rather than to 2.
      int bits = bitsPerPixel & 0xFF;
      if (bits > 8)
         this.bitsPerPixel = 8;
      else if (bits < 2)
         this.bitsPerPixel = 2;
      else
         this.bitsPerPixel = bitsPerPixel;
      this.width = width;
      this.height = height;
      // With a decoder, the frame takes its pixel data from it, and the decoder gets a back
      // reference to this frame.
      if (decoder != null) {
         setDataSource(decoder);
         decoder.setFrameContext(this);
      }
   }

   /**
    * The frame's own palette wins, the container's palette is the fallback, and resolvePalette
    * throws when neither exists.
    */
   private Segmented effectivePalette() {
      Segmented globalPalette = null;
      if (getContainer() != null)
         globalPalette = getContainer().getSettings();
      return resolvePalette(getSettings(), globalPalette);
   }

   /** Creates a new instance of the {@link GifFrame} class with the specified decoder.
    * @param decoder the decoder
    * @param x the x
    * @param y the y
    * @param width the width
    * @param height the height
    * @param localPalette the local palette
    * @param localPaletteRequested the local color palette requested flag
    * @param interlaced the interlaced flag
    * @param bitsPerPixel the bits per pixel
    * @return a new instance of the {@link GifFrame} class
    */
   public static GifFrame create(GifFrameDecoder decoder, int x, int y, int width, int height,
                                 Segmented localPalette, boolean localPaletteRequested, boolean interlaced, byte bitsPerPixel) {
      return new GifFrame(decoder, x, y, width, height, localPalette, localPaletteRequested, interlaced, bitsPerPixel);
   }

   /**
    * Writes the 0x2C separator, then left, top, width and height as unsigned 16-bit values, then
    * the packed byte.
    */
   public static void writeImageDescriptor(PixelStreamWrapper stream, Rect2 bounds, byte packedFields) {
      stream.writeByte((byte) 0x2C);
      ByteWriter byteWriter = new ByteWriter(stream.getWrappedStream());
      byteWriter.writeUnsignedShort(bounds.getX());
      byteWriter.writeUnsignedShort(bounds.getTop());
      byteWriter.writeUnsignedShort(bounds.getWidth());
      byteWriter.writeUnsignedShort(bounds.getHeight());
      stream.writeByte(packedFields);
   }

   /**
    * The palette size must be a power of two: halving stops at 2 and counts steps, so 16 gives
    * 16→8→4→2 and bits 3, which encodes 2^(3+1). A count of 12 halves to 6, then 3, and throws
    * because 3 is odd. A count of 1 is rejected up front.
    */
   public static byte computePackedFields(Segmented localPalette, boolean localColorsRequested, boolean interlaced) {
      byte packedFields = 0;
      if (localPalette != null) {
         if (localPalette.getCount() == 1)
            throw new ArgumentOutOfRangeException("colorPalette", "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
         int count = localPalette.getCount();
         byte bits = 0;
         while (count > 2) {
            if ((count & 1) == 1)
               throw new ArgumentOutOfRangeException("colorPalette",
                  "The color palette must contain entries count equal to the power of 2. Minimal entries count are 2 and maximal 256.");
            count >>= 1;
            bits++;
         }
         packedFields |= bits;
         packedFields |= 0x80;
      }
      // This flag is kept separately from the 0x80 palette-present bit, so it can be set without a
      // palette.
      if (localColorsRequested)
         packedFields |= 0x20;
      if (interlaced)
         packedFields |= 0x40;
      return packedFields;
   }

   /**
    * maxDiff must lie in 0..1000. Zero selects the plain BitPackWriter, and any higher value
    * selects an LzwBlockEncoder that is given the palette and the transparent index.
    */
   public static void writeGifImage(RasterImage image, PixelStreamWrapper stream, Segmented palette, byte bitsPerPixel, boolean interlaced,
                                    Rect2 bounds, int maxDiff) {
      if (palette == null)
         throw new ArgumentNullException("palette");
      if (maxDiff >= 1001 || maxDiff < 0)
         throw new ArgumentException("GifOptions.MaxDiff must be in range [0, 1000].");
      stream.writeByte(bitsPerPixel);
      Rect2 frameBounds = bounds.copy();
      FrameWriter writer = new FrameWriter(image, stream, palette, bitsPerPixel & 0xFF, frameBounds, maxDiff);
      try {
         // The area is clipped to the image canvas. An empty intersection encodes no rows, but
         // finishEncoding(true) still flushes the encoder and writes its final code.
         Rect2 area = Rect2.intersection(image.createCanvas(), frameBounds);
         if (area.getWidth() <= 0 || area.getHeight() <= 0) ;
         else if (interlaced)
            InterlacedTiler.processRectangle(area, image.getWidth(), image.getHeight(), writer, image);
         else
            InterlacedTiler.processWithMode(area, writer, image);
         // Passing true makes this a no-op when renderGlyphs already finished the stream after its
         // last pixel, so the stream is not terminated twice.
         writer.finishEncoding(true);
      } finally {
         // Closing in finally releases the filter and the output wrapper even when encoding
         // throws.
         writer.close();
      }
   }

   /**
    * Stores the palette index of the given color as the mode of the preceding extension. When no
    * extension exists, a new enabled HeaderBlock is inserted at this frame's index, directly
    * before it, which is where getGraphicControlExtension looks. The call throws when the frame is
    * not inside a GifImage.
    */
   private void setTransparentIndex(int transparentColorIndex, Segmented palette) {
      HeaderBlock extension = getGraphicControlExtension();
      if (extension == null) {
         if (!(getContainer() instanceof GifImage))
            throw new XmpException("The block does not belong to any image and transparent color could not be set.");
         Processor[] blocks = ((GifImage) getContainer()).copyBlocks();
         for (int index = 0; index < blocks.length; index++)
            if (blocks[index] == this) {
               GifImage image = (GifImage) getContainer();
               extension = new HeaderBlock();
               extension.setMode((byte) palette.getSpacing(transparentColorIndex));
               extension.setEnabled(true);
               image.insertBlock(index, extension);
               break;
            }
      } else {
         extension.setMode((byte) palette.getSpacing(transparentColorIndex));
         extension.setEnabled(true);
      }
   }

   public static Segmented resolvePalette(Segmented localPalette, Segmented globalPalette) {
      if (localPalette == null) {
         if (globalPalette != null)
            localPalette = globalPalette;
         else
            localPalette = null;
      }
      if (localPalette == null)
         throw new ClosedException(
            "Cannot work with GIF frame pixels since palette is not present neither in GIF image nor in GIF frame. Tip: setup color palette first.");
      return localPalette;
   }

   /**
    * Transparency counts only when a preceding extension exists and is enabled.
    */
   @Override public final boolean isAlphaSupported() {
      HeaderBlock extension = getGraphicControlExtension();
      return extension == null ? false : extension.isEnabled();
   }

   /** Gets the left position of the image within the logical screen.
    * @return the left position of the image within the logical screen
    */
   public final int getX() {
      checkNotDisposed();
      return x;
   }

   /**
    * Only the block directly before this frame counts, found by identity in a copy of the
    * container's blocks. The result is null when the frame is first, when its predecessor is not a
    * HeaderBlock, or when the container is not a GifImage.
    */
   public final HeaderBlock getGraphicControlExtension() {
      HeaderBlock extension = null;
      if (Conversions.isInstanceOf(getContainer(), GifImage.class)) {
         Processor[] blocks = Conversions.castNullable(getContainer(), GifImage.class).copyBlocks();
         for (int index = 0; index < blocks.length; index++) {
            if (blocks[index] == this) {
               if (index > 0) {
                  index = index - 1;
                  Processor previous = blocks[index];
                  if (Conversions.isInstanceOf(previous, HeaderBlock.class)) {
                     extension = (HeaderBlock) previous;
                     break;
                  }
               }
               break;
            }
         }
      }
      return extension;
   }

   /**
    * x and y are masked to 16 bits for the descriptor. The frame's own palette is written only
    * when it has one, and pixels are encoded with maxDiff 0, so the plain bit-pack encoder is used
    * over the whole canvas.
    */
   @Override protected final void encodeInto(AbstractStream stream) {
      checkNotDisposed();
      PixelStreamWrapper writer = new PixelStreamWrapper(stream);
      try {
         writeImageDescriptor(writer, new Rect2(x & 0xFFFF, y & 0xFFFF, width, height), packedFields);
         Segmented global = getSettings();
         if (global != null)
            GifBlocks.writePalette(writer, global);
         writeGifImage(this, writer, effectivePalette(), bitsPerPixel, isInterlaced(), createCanvas(), 0);
      } finally {
         writer.close();
      }
   }

   /** Gets the top position of the image within the logical screen.
    * @return the top position of the image within the logical screen
    */
   public final int getY() {
      checkNotDisposed();
      return y;
   }

   /** Gets the interlaced sign.
    * @return the interlaced sign
    */
   public final boolean isInterlaced() {
      checkNotDisposed();
      return (packedFields & 0x40) != 0;
   }

   /** Gets the local palette requested sign.
    * @return the local palette requested sign
    */
   public final boolean hasLocalColorTable() {
      checkNotDisposed();
      return (packedFields & 0x20) != 0;
   }

   /**
    * Runs before the palette is replaced, so getDefaultOptions still resolves the current
    * transparent color through the old palette; that color is then looked up again in the new
    * palette.
    */
   @Override protected final void onSettingsChanging(Segmented oldColorPalette, Segmented newColorPalette) {
      if (isAlphaSupported())
         setTransparentIndex(getDefaultOptions().getArgb(), newColorPalette != null ? newColorPalette : effectivePalette());
      super.onSettingsChanging(oldColorPalette, newColorPalette);
   }

   @Override public final void recordPosition(AbstractStream stream) {}

   /**
    * Only updates the stored size; the packed fields and position stay as they are.
    */
   @Override protected final void processData(int width, int height) {
      this.width = width;
      this.height = height;
   }

   /** The height of the frame.
    * @return the height
    */
   @Override public final int getHeight() {
      return height;
   }

   /** The width of the frame.
    * @return the width
    */
   @Override public final int getWidth() {
      return width;
   }

   /**
    * Rebuilds the packed byte for the new palette while carrying over the 0x20 and 0x40 flags from
    * the old byte. Bits per pixel follow the palette size only when the frame is visible.
    */
   @Override protected final void onSettingsChanged(Segmented oldColorPalette, Segmented newColorPalette) {
      byte packedFields = this.packedFields;
      this.packedFields = computePackedFields(newColorPalette, (packedFields & 0x20) > 0, (packedFields & 0x40) > 0);
      if (isVisible())
         setBitsPerPixel((byte) PaletteSizeTable.bitsForColors(newColorPalette != null ? newColorPalette : effectivePalette()));
      super.onSettingsChanged(oldColorPalette, newColorPalette);
   }

   /**
    * Returns the palette entry at the extension's mode index, read unsigned. With no extension or
    * an index of at least the palette size, such as 255 with a 16-entry palette, it returns
    * transparent.
    */
   @Override public final Color2 getDefaultOptions() {
      HeaderBlock extension = getGraphicControlExtension();
      if (extension == null)
         return Color2.transparent();
      Segmented palette = effectivePalette();
      int transparentIndex = extension.getMode() & 0xFF;
      if (palette == null || transparentIndex >= palette.getCount())
         return Color2.transparent();
      return Color2.fromArgb(palette.getSize(transparentIndex));
   }

   public final byte getPackedBitsByte() {
      checkNotDisposed();
      return bitsPerPixel;
   }

   @Override public final Segmented getBackground() {
      // The container's palette is preferred here, the reverse of effectivePalette.
      return getContainer() != null ? getContainer().getSettings() : getSettings();
   }

   /**
    * Unlike the constructor, which clamps, this rejects values outside 2..8; 0xFF counts as 255
    * and fails the upper check.
    */
   public final void setBitsPerPixel(byte value) {
      checkNotDisposed();
      if ((value & 0xFF) > 8)
         throw new ArgumentOutOfRangeException("value", "Too big bits per pixel. The maximal allowed is 8 bits.");
      if ((value & 0xFF) < 2)
         throw new ArgumentOutOfRangeException("value", "Too small bits per pixel. The minimal allowed is 2 bits.");
      bitsPerPixel = value;
   }

   @Override public final long getMemoryEstimate() {
      return 4;
   }

   @Override public final int getFrameCount() {
      checkNotDisposed();
      return bitsPerPixel & 0xFF;
   }

   /**
    * Forwards the palette only to an attached container and reports false when there is none.
    */
   @Override public final boolean tryApplyBackground(Segmented value) {
      boolean hasContainer = getContainer() != null;
      if (hasContainer)
         getContainer().setSettings(value);
      return hasContainer;
   }

   /**
    * Pulls pixels from the owner region by region through an InterlacedFilter that targets this
    * writer. It turns them into palette indices for the encoder, whose output comes back through
    * write into the output stream.
    */
   static final class FrameWriter extends DisposableResource implements Visitor, FlushableByteWriter, GlyphRenderer, PixelConverter {
      /**
       * Fill position inside pixelBuffer, carried between renderGlyphs calls.
       */
      private int pixelIndex;
      private final Rect2 rect = new Rect2();
      private final RasterImage owner;
      private final CachedIndexReader indexer;
      private final PixelStreamWrapper output;
      private final BitPackWriter encoder;
      /**
       * Counts down from the bounds area; reaching zero ends the LZW stream.
       */
      private int remainingPixels;
      private final byte[] pixelBuffer;
      private InterlacedFilter lzwWriter;

      public FrameWriter(RasterImage owner, PixelStreamWrapper stream, Segmented palette, int codeSize, Rect2 bounds, int maxDiff) {
         this.owner = owner;
         indexer = new CachedIndexReader(palette);
         output = new PixelStreamWrapper(stream.getWrappedStream());
         output.rewind();
         BitPackWriter pixelEncoder = null;
         if (maxDiff > 0) {
            GifFrame frame = Conversions.castNullable(owner, GifFrame.class);
            // -1 means no transparent index, because the owner is not a GifFrame or has no
            // preceding extension.
            int transparentIndex = frame == null || frame.getGraphicControlExtension() == null ? -1 : frame.getGraphicControlExtension().getMode() & 0xFF;
            pixelEncoder = new LzwBlockEncoder(this, codeSize, maxDiff, palette, transparentIndex);
         } else
            pixelEncoder = new BitPackWriter(this, codeSize);
         encoder = pixelEncoder;
         // The encoder is started before any pixels arrive.
         encoder.start();
         bounds.copyTo(rect);
         remainingPixels = bounds.getWidth() * bounds.getHeight();
         // The buffer holds the whole area, for example 5000 bytes for 100×50. The long
         // multiplication avoids int overflow in the requested size.
         pixelBuffer = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, (long) bounds.getWidth() * bounds.getHeight());
         lzwWriter = new InterlacedFilter(owner, rect, this, palette, true);
      }

      @Override public final void write(byte[] bytes, int length) {
         output.write(bytes, 0, length);
      }

      /**
       * Maps ARGB values to palette indices through the cached reader. With a transparent index,
       * ARGB 0 maps straight to that index. Each pixel checks the thread flag so an interruption
       * throws. A full buffer is encoded and refilled until all given pixels are used.
       */
      @Override public final void renderGlyphs(Rect2 bounds, int[] pixels, Point2 offset, Point2 location) {
         byte[] buffer = pixelBuffer;
         int position = pixelIndex;
         CachedIndexReader reader = indexer;
         // The first chunk is limited by the space left in the buffer.
         int count = MathUtils.minInt(buffer.length - position, pixels.length);
         GifFrame frame = Conversions.castNullable(owner, GifFrame.class);
         int transparentIndex = -1;
         if (frame != null && frame.getGraphicControlExtension() != null)
            transparentIndex = 0xFF & frame.getGraphicControlExtension().getMode();
         ThreadFlag threadFlag = ThreadFlag.current();
         for (int pixelsProcessed = 0; ; ) {
            if (transparentIndex == -1) {
               for (int pixelIndex = 0; pixelIndex < count; pixelIndex++) {
                  if (threadFlag != null && threadFlag.isActive())
                     throw new PdfSyntaxException("The operation has been interrupted.");
                  buffer[position++] = (byte) reader.getSpacing(pixels[pixelsProcessed++]);
               }
            } else {
               for (int pixelIndex = 0; pixelIndex < count; pixelIndex++) {
                  if (threadFlag != null && threadFlag.isActive())
                     throw new PdfSyntaxException("The operation has been interrupted.");
                  int argb = pixels[pixelsProcessed++];
                  buffer[position++] = (byte) (argb == 0 ? transparentIndex : reader.getSpacing(argb));
               }
            }
            // For example, with a 5000-byte buffer at 4990 and 30 pixels, the first pass takes 10
            // and flushes, the next takes 20, and the count then drops to 0, ending the loop.
            if (buffer.length - position == 0) {
               encoder.encode(buffer, position);
               position = 0;
            }
            count = MathUtils.minInt(buffer.length - position, pixels.length - pixelsProcessed);
            if (count <= 0)
               break;
         }
         pixelIndex = position;
         // When the last pixel of the area arrives, finishEncoding(false) encodes the partial
         // buffer and writes the final code.
         remainingPixels -= pixels.length;
         if (remainingPixels == 0)
            finishEncoding(false);
      }

      @Override public final void convertPixelsWithInfo(Rect2 bounds, byte[] destinationBuffer, Point2 palette, Point2 numberT, PaintState state) {
         throw new NotImplementedException();
      }

      @Override public final void flush() {
      }

      /**
       * Index data bypasses pixelBuffer and goes straight to the encoder. It ends with the same
       * final writeCode call once the area is complete.
       */
      @Override public final void convertPixels(Rect2 bounds, byte[] indices, Point2 numberT, Point2 flags) {
         encoder.encode(indices, indices.length);
         remainingPixels -= indices.length;
         if (remainingPixels == 0)
            encoder.writeCode(rect.getHeight());
      }

      /**
       * Finishes the filter first, then encodes whatever is still buffered and writes the final
       * code. With forced set, it skips all of this once every pixel is already counted.
       */
      public final void finishEncoding(boolean forced) {
         if (forced && remainingPixels <= 0)
            return;
         lzwWriter.finish();
         encoder.encode(pixelBuffer, pixelIndex);
         encoder.writeCode(rect.getHeight());
      }

      /**
       * Releases the filter and the output wrapper before the base release.
       */
      @Override protected final void onRelease() {
         lzwWriter.dispose();
         output.dispose();
         super.onRelease();
      }

      @Override public final void seek(int position) {}

      /**
       * Each region from the tiler is drawn by the owner into the filter, which forwards the
       * pixels to this writer.
       */
      @Override public final void visit(Rect2 region) {
         owner.drawRegion(region, lzwWriter);
      }
   }
}
