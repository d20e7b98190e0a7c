/*
 * Wraps one bitmap frame and handles building it, reading its pixels and saving it. Frames come
 * from a size and pixel format, a texture-brush record, or encoded bytes, and setFrame caches a
 * color-type code for each. toPixelData locks the frame and copies it into a ByteSpan. For indexed
 * formats it copies packed index rows; for RGB formats it copies RGB triples plus an optional
 * alpha plane. Each save path first calls applyDefaultDpi, which replaces the frame with a 96 dpi
 * copy when the source asked for default resolution. The instance owns its frame until
 * releaseFrame or dispose frees it.
 */
package app.forms.graphics.drawing.engine.bitmap;

import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.ByteSpan;
import app.forms.lib.common.graphics.core.drawing.EmbeddedFont;
import app.forms.compat.runtime.system.interop.MacroblockInfo;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.TextureBrush;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.common.runtime.interop.system.core.NoOp;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.TickValue;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.engine.runtime.internal.common.imaging.ImageInfoReader;
import app.forms.engine.runtime.internal.common.imaging.MonochromeConverter;
import app.forms.engine.runtime.internal.common.imaging.CodecLookup;
import app.forms.engine.graphics.base.convert.ImageConverter;
import app.forms.imaging.drawing.core.image.ImageFormat;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.imaging.drawing.core.image.MetafileInfo;
import app.forms.imaging.drawing.core.image.EntryTable;
import app.forms.imaging.drawing.core.image.ObjectEntry;
import app.forms.imaging.drawing.core.image.FormatGuid;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.drawing.internal.core.util.ByteArrays;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.system.drawing.impl.util.GradientPaintHolder;
import app.forms.system.drawing.impl.util.PaintFactory;

/**
 * Wrapper around a {@link BufferedBitmap} frame.
 */
public class CatalogChangeListener implements Disposable2 {
  /**
   * Bitmap owned by this instance; it is disposed whenever it is replaced and set to null by
   * releaseFrame, after which the size, pixel and save methods cannot be used.
   */
  private BufferedBitmap frame;
  /**
   * When true, both dpi getters report 96 regardless of the frame, and the next save rebuilds the
   * frame at 96 dpi and clears the flag.
   */
  private boolean defaultDpi;
  /**
   * Cached result of colorTypeCode; it is assigned only in setFrame, not where applyDefaultDpi or
   * writeImage assign the field directly.
   */
  private int colorType;
  /**
   * Makes dispose run releaseFrame at most once.
   */
  private boolean disposed;
  /**
   * Creates an image of the given size at 96 dpi.
   */
  public CatalogChangeListener(int width, int height) {
    // Delegates through the four-argument constructor, so the frame gets the 32bpp ARGB format.
    this(width, height, 96.0F, 96.0F);
  }
  
  /**
   * Accepts only an EmbeddedFont record whose type is 2, which marks texture-brush data; any other
   * type throws ArgumentException before anything is allocated.
   */
  public CatalogChangeListener(EmbeddedFont brush)
   {
      disposed = false;
      // type 2: texture brush
      if (brush.getType() != 2)
      {
          throw new ArgumentException("Texture brush is expected.");
      }
  
      // The frame is taken from the brush's source image before the finally block disposes the
      // brush, so the stored frame must not depend on the brush staying alive.
      TextureBrush textureBrush = (TextureBrush)PaintFactory.createBrush(brush);
      try
      {
          this.setFrame((BufferedBitmap)textureBrush.getSourceCopy());
          // The flag is set if the header reports default dpi or the bytes are a well-known image
          // type, so such images are later saved at 96 dpi.
          this.defaultDpi = (ImageInfoReader.readAnyInfo(brush.getData()).hasDefaultDpi() || ImageInfoReader.isWellKnownImage(brush.getData()));
      }
      finally
      {
          textureBrush.dispose();
      }
  }
  
  public CatalogChangeListener(int width, int height, float dpiX, float dpiY)
   {
      // 32bpp ARGB
      this(width, height, dpiX, dpiY, 2498570);
  }
  
  public CatalogChangeListener(int width, int height, float dpiX, float dpiY, int pixelFormat)
   {
      disposed = false;
      // A working copy keeps the argument unchanged. Any format that colorSpaceOf does not list
      // throws InvalidStateException here, before a bitmap is allocated.
      int pixelFormat2 = pixelFormat;
      // indexed formats are replaced by 32bpp ARGB
      if (colorSpaceOf (pixelFormat2) == 1)
      {
          // The three indexed formats become 32bpp ARGB, so this constructor never produces a
          // palette-based frame.
          pixelFormat2 = 2498570;
      }

      BufferedBitmap img = new BufferedBitmap (width, height, pixelFormat2);
      img.setResolution (dpiX, dpiY);
      this.setFrame (img);
  }
  
  public CatalogChangeListener(byte[] data)
   {
      disposed = false;
      ByteArraySource source = new ByteArraySource(data);
      try
      {
          // A CMYK load is copied into a new bitmap and the loaded one is disposed. Any other
          // format is kept as loaded.
          BufferedBitmap originalImage = (BufferedBitmap)AbstractImageEncoder.loadImage(source);
          // 8207: 32bpp CMYK
          if (originalImage.getPixelFormat() == 8207)
          {
              this.setFrame(new BufferedBitmap(originalImage));
              originalImage.dispose();
          }
          else
          {
              this.setFrame(originalImage);
          }
      }
      catch (Exception e)
      {
          // Any exception from the primary loader falls back to ImageConverter on the same source;
          // if that also fails, the exception propagates and the finally block still disposes the
          // source.
          this.setFrame((BufferedBitmap)ImageConverter.decodeStream(source));
      }
      finally
      {
          source.dispose();

      }
      // The dpi flag is read from the raw bytes, not from the decoded frame, and only after the
      // frame has been stored.
      this.defaultDpi = ImageInfoReader.readAnyInfo(data).hasDefaultDpi();
  }
  
  /**
   * Returns the given image data unchanged.
   */
  public static byte[] prepareImageData(byte[] data)
   {
      // Identity passthrough: the same array reference is returned, so later changes to it are
      // visible to the caller.
      return data;
  }
  
  /**
   * Runs at most once per flag setting. It swaps in a converted copy at 96x96 dpi, disposes the
   * old frame and clears the flag, so later dpi getters read the new frame.
   */
  private void applyDefaultDpi()
   {
      if (this.defaultDpi)
      {
          BufferedBitmap newFrame = convertFrame(this.frame);
          newFrame.setResolution(96.0F, 96.0F);
          this.frame.dispose();
          this.frame = newFrame;
          this.defaultDpi = false;
      }
  }
  
  /**
   * Every constructor stores its frame through here, so colorType always matches the format of the
   * constructed frame.
   */
  private void setFrame(BufferedBitmap value)
   {
      this.frame = value;
      this.colorType = colorTypeCode(this.frame.getImageFormat());
  }
  
  /**
   * Returns 0 for RGB formats, 1 for indexed formats and 2 for 16bpp grayscale.
   */
  private static int colorSpaceOf(int pixelFormat)
   {
      // Maps a pixel-format constant to a color-space code. Formats that are not listed, including
      // 8207 CMYK, throw, so callers that may see other formats pass them through
      // normalizePixelFormat first.
      switch (pixelFormat)
      {
          case 135173:
          case 135174:
          case 137224:
          case 139273:
          case 397319:
          case 925707:
          case 1060876:
          case 1851406:
          case 2498570:
          case 3424269:
              return 0;
          case 196865:
          case 197634:
          case 198659:
              return 1;
          case 1052676:
              return 2;
          default:
              throw new InvalidStateException("Unknown pixel format.");
      }
  }
  
  /**
   * Copies a frame without changing its format. Non-RGB sources use the BufferedBitmap copy
   * constructor. RGB sources are copied row by row through locked buffers; the source stride
   * serves both sides because the size and pixel format are identical.
   */
  private static BufferedBitmap convertFrame(BufferedBitmap source)
   {
      if (colorSpaceOf (source.getPixelFormat()) != 0)
      {
          return new BufferedBitmap (source);
      }
      
      BufferedBitmap converted = new BufferedBitmap (source.getWidth(), source.getHeight(), source.getPixelFormat());
      PixelBuffer src = null;
      PixelBuffer dest = null;
      try
      {
          // lock modes: 1 = read, 2 = write
          src = source.lockRegion (new IntRectangle(0, 0, source.getWidth (), source.getHeight ()), 1, source.getPixelFormat ());
          dest = converted.lockRegion (new IntRectangle(0, 0, converted.getWidth (), converted.getHeight ()), 2, converted.getPixelFormat ());
          // One scratch row, reused for every scanline, holds each row between the native read and
          // the native write.
          byte[] buf = new byte[src.getStride()];
          long srcPointer = src.getData().toLong();
          long destPointer = dest.getData().toLong();
          int stride = src.getStride();
          int height = src.getHeight();
          for (int j = 0; j < height; j++)
          {
              MacroblockInfo.readBytes(new TickValue(srcPointer), buf, 0, stride);
              MacroblockInfo.writeBytes(buf, 0, new TickValue(destPointer), stride);
              // Both pointers advance by the stride, so any row padding is copied as well.
              srcPointer += stride;
              destPointer += stride;
          }
      }
      finally
      {
          // Each buffer is unlocked only if its lock succeeded, so a failure locking the
          // destination still releases the source lock.
          if (src != null)
          {
              source.unlockRegion (src);
          }
  
          if (dest != null)
          {
              converted.unlockRegion (dest);
          }
      }
  
      return converted;
  }
  
  public float getHorizontalDpi()
   {
      // Reported as 96 while the frame still carries its decoded resolution, so callers see the
      // dpi that saving will apply.
      if (this.defaultDpi)
      {
          return 96;
      }
  
      return this.frame.getDpiX();
  }
  
  public float getVerticalDpi()
   {
      if (this.defaultDpi)
      {
          return 96;
      }
  
      return this.frame.getDpiY();
  }
  
  /**
   * These codes match the format argument of saveToStream: 4 JPEG, 5 PNG, 6 BMP, 8 TIFF. The EMF,
   * WMF and GIF codes and 0 for any other format make saveToStream throw.
   */
  private static int colorTypeCode(ImageFormat imageFormat)
  {
      int colorType;
      if (imageFormat.equals(ImageFormat.getJpeg()))
      {
          colorType = 4;
      }
      else if (imageFormat.equals(ImageFormat.getPng()))
      {
          colorType = 5;
      }
      else if (imageFormat.equals(ImageFormat.getEmf()))
      {
          colorType = 1;
      }
      else if (imageFormat.equals(ImageFormat.getWmf()))
      {
          colorType = 2;
      }
      else if (imageFormat.equals(ImageFormat.getBmp()))
      {
          colorType = 6;
      }
      else if (imageFormat.equals(ImageFormat.getGif()))
      {
          colorType = 7;
      }
      else if (imageFormat.equals(ImageFormat.getTiff()))
      {
          colorType = 8;
      }
      else
      {
          colorType = 0;
      }

      return colorType;
  }
  
  /**
   * Sets the pixel value of the individual pixel.
   *
   * @param x X coordinate of the pixel.
   * @param y Y coordinate of the pixel.
   */
  public void setPixel(int x, int y, Color2 color)
  {
      // The Color2 value is converted to the geometry color type before it is written to the
      // frame.
      this.frame.setPixel (x, y, color.toGeometryColor());
  }
  
  /**
   * Converts entire image into a set of byte buffers.
   *
   * @param separateAlpha if <c>true</c> - the whole frame is serialized into a single buffer.
   * @param assumeBlackTextAsTransparent if <c>true</c> - if image contains only alpha and black color - it is assumed as alpha only image.
   * @return image in a form of a set of byte buffers.
   */
  public ByteSpan toPixelData(boolean separateAlpha, boolean assumeBlackTextAsTransparent)
   {
      // This path skips locking: the MonochromeConverter output is returned as the only buffer,
      // with a null alpha array and a false flag.
      if (separateAlpha)
      {
          byte[] serialized = new MonochromeConverter().toBytes(this.frame);
          return new ByteSpan(serialized, null, false, 2, 1);
      }

      // The frame is locked in a normalized format, so the locked data only ever has one of the
      // formats that the branches below handle. For example, 135173 is read as 137224.
      int pixelFormat = normalizePixelFormat(this.frame.getPixelFormat());
      BufferedBitmap source = this.frame;
      IntRectangle bounds = new IntRectangle(0, 0, this.frame.getWidth(), this.frame.getHeight());
      // Stays 1 for the 196865 indexed format. Only 197634 (4 bits) and 198659 (8 bits) change it.
      int bitsPerPixel = 1;
      // lock mode 1: read
      PixelBuffer bmpData = source.lockRegion(bounds, 1, pixelFormat);
      ByteSpan byteSpan;
      try
      {
          int colorSpace = colorSpaceOf(pixelFormat);
          if (colorSpace != 0)
          {
              if (colorSpace != 1)
              {
                  if (colorSpace != 2)
                  {
                      throw new InvalidStateException("Unknown color space.");
                  }
                  throw new InvalidStateException("Have not seen any gray scale images yet.");
              }

              // The lowest bit of the palette info size decides whether an alpha array of one byte
              // per pixel is allocated; otherwise the array is empty.
              boolean hasPaletteAlpha = (this.frame.getPixelFormatInfo().getSize() & 1) == 1;
              int indexedFormat = bmpData.getPixelFormat();
              if (indexedFormat == 197634)
              {
                  bitsPerPixel = 4;
              }
              else if (indexedFormat == 198659)
              {
                  bitsPerPixel = 8;
              }
              else if (indexedFormat != 196865)
              {
                  throw new InvalidStateException("Cannot parse this pixel format.");
              }

              if (bmpData.getStride() < 0)
              {
                  throw new InvalidStateException("A bitmap has a negative stride and this is not yet supported.");
              }

              // bytes needed for one row of pixels, rounded up
              int rowSize = Conversions.toInt(MathUtils.ceil((float) bmpData.getWidth() * bitsPerPixel / 8.0F), 14);
              byte[] buffer = new byte[bmpData.getHeight() * rowSize];
              byte[] alpha = new byte[hasPaletteAlpha ? bmpData.getWidth() * bmpData.getHeight() : 0];
              long srcPointer = bmpData.getData().toLong();
              int offset = 0;
              for (int j = 0; j < bmpData.getHeight(); j++)
              {
                  // Only rowSize bytes of each row are copied into the buffer at the running
                  // offset, while the source pointer moves by the full stride.
                  MacroblockInfo.readBytes(new TickValue(srcPointer), buffer, offset, rowSize);
                  offset += rowSize;
                  srcPointer += (long) bmpData.getStride();
              }
              // Returning inside the try still runs the finally block, so the frame is unlocked on
              // this path too.
              return new ByteSpan(buffer, alpha, false, 1, bitsPerPixel);
          }

          switch (bmpData.getPixelFormat())
          {
              // Only these four RGB-family formats are expanded; normalizePixelFormat makes sure
              // the others never get here except through the default throw.
              case 137224:
              case 139273:
              case 925707:
              case 2498570:
              {
                  if (bmpData.getStride() < 0)
                  {
                      throw new InvalidStateException("A bitmap has a negative stride and this is not yet supported.");
                  }

                  // The output is packed RGB, three bytes per pixel with no padding, so pixel k
                  // starts at index 3k.
                  byte[] buffer = new byte[bmpData.getWidth() * bmpData.getHeight() * 3];
                  // 0x40000: pixel format has an alpha channel
                  boolean hasAlphaChannel = (bmpData.getPixelFormat() & 0x40000) != 0;
                  int alphaLength = hasAlphaChannel ? bmpData.getWidth() * bmpData.getHeight() : 0;
                  byte[] alpha = new byte[alphaLength];
                  int stride = bmpData.getStride();
                  byte[] rowBuffer = new byte[stride];
                  long srcPointer = bmpData.getData().toLong();
                  // 32bpp RGB carries an unused fourth byte per pixel
                  boolean skipUnusedByte = bmpData.getPixelFormat() == 139273;
                  boolean containsAlpha = false;
                  boolean onlyBlackColors = true;
                  int bufferIndex = 0;
                  int alphaIndex = 0;
                  for (int j = 0; j < bmpData.getHeight(); j++)
                  {
                      // The whole stride is read for each row, but only the pixel bytes are
                      // consumed by the loop below.
                      MacroblockInfo.readBytes(new TickValue(srcPointer), rowBuffer, 0, stride);
                      int p = 0;
                      for (int i = 0; i < bmpData.getWidth(); i++)
                      {
                          // pixels are stored as BGR(A)
                          byte blue = rowBuffer[p++];
                          byte green = rowBuffer[p++];
                          byte red = rowBuffer[p++];
                          // The source stores pixels as blue, green, red, so the order is reversed
                          // here and red lands first.
                          buffer[bufferIndex + 2] = blue;
                          buffer[bufferIndex + 1] = green;
                          buffer[bufferIndex] = red;
                          bufferIndex += 3;
                          // Masking with 0xff treats the signed bytes as unsigned, so any nonzero
                          // channel clears the only-black flag.
                          if ((blue & 0xff) > 0 || (green & 0xff) > 0 || (red & 0xff) > 0)
                          {
                              onlyBlackColors = false;
                          }
                          // The source pointer moves 4 bytes per pixel with alpha, 4 for the 32bpp
                          // RGB format by skipping its spare byte, and 3 otherwise.
                          if (hasAlphaChannel)
                          {
                              byte a = rowBuffer[p++];
                              // containsAlpha becomes true only if some pixel is not fully opaque;
                              // a fully opaque ARGB image still returns an alpha plane with a
                              // false flag.
                              if ((a & 0xff) < 255)
                              {
                                  containsAlpha = true;
                              }
                              alpha[alphaIndex++] = a;
                          }
                          else if (skipUnusedByte)
                          {
                              p++;
                          }
                      }
                      srcPointer += (long) bmpData.getStride();
                  }

                  // All three conditions must hold. Each gray level is 255 minus the alpha: a
                  // fully transparent pixel (alpha 0) turns white (255), and an opaque one (alpha
                  // 255) turns black (0). After that no alpha is returned.
                  if (assumeBlackTextAsTransparent && containsAlpha && onlyBlackColors)
                  {
                      // black image with transparency: the inverted alpha becomes the colors
                      for (int k = 0; k < alphaLength; k++)
                      {
                          byte inverted = (byte) (alpha[k] & 0xff ^ 0xff);
                          int colorIndex = k * 3;
                          buffer[colorIndex] = inverted;
                          buffer[colorIndex + 1] = inverted;
                          buffer[colorIndex + 2] = inverted;
                      }
                      alpha = ByteArrays.EMPTY;
                      containsAlpha = false;
                  }

                  // The returned span carries the transparency flag that fillTransparent checks,
                  // with 8 bits per component.
                  byteSpan = new ByteSpan(buffer, alpha, containsAlpha, 0, 8);
                  break;
              }
              default:
                  throw new InvalidStateException("Cannot parse this pixel format.");
          }
      }
      finally
      {
          // The frame is unlocked on every path, including the exceptions thrown inside the try
          // block.
          this.frame.unlockRegion(bmpData);
      }

      return byteSpan;
  }
  
  /**
    * Performs imposition on image
    * @param usedRect defines position of this image to impose.
    * @param drawRect defines position in image, in which drawing occures.
    */
    public void drawInto (IntRectangle usedRect, CatalogChangeListener result, IntRectangle drawRect)
    {
          // Draws the usedRect part of this frame into the drawRect area of the result frame,
          // scaling if the two sizes differ. The render context is disposed even if drawing fails.
          RenderContext g = RenderContext.fromEncoder (result.frame);
          try
          {
              g.setInterpolationMode(7);
              // unit 2: pixels
              g.drawImageRectRect(
                      this.frame,
                      drawRect,
                      usedRect,
                      2
              );
          }
          finally
          {
              g.dispose ();
          }
    }
  
  public IntRectangle getBounds() {
        // A fresh rectangle at the origin, sized to the current frame.
        return new IntRectangle(0, 0, this.frame.getWidth(), this.frame.getHeight());
    }
  /**
   * Gets the colors of the frame's palette.
   *
   * @return array of colors composing the palette.
   */
  public Color2[] getFrames()
   {
      // Reads the palette entries of the frame's pixel format info and converts each entry to
      // Color2 in order; an empty palette gives an empty array.
      app.forms.core.internal.port.system.geometry.Color2[] frames = this.frame.getPixelFormatInfo().getEntries();
      Color2[] convertedColors = new Color2[frames.length];
      for (int i = 0; i < frames.length; i++)
      {
          convertedColors[i] = Color2.fromGeometryColor(frames[i]);
      }

      return convertedColors;
  }
  
  public void writeImage(AbstractStream stream, int imageQuality)
   {
      // The dpi fix runs first, so the dpi getters below already read the frame's own resolution.
      applyDefaultDpi();
  
      // CMYK frames are redrawn into a 24bpp RGB frame first
      if (this.frame.getPixelFormat() == 8207)
      {
          // A CMYK frame is drawn one to one into a new 24bpp RGB frame of the same size and dpi,
          // because the encoding below always uses the JPEG codec.
          CatalogChangeListener newFrame = new CatalogChangeListener(this.getWidth(), this.getHeight(), this.getHorizontalDpi(),
              this.getVerticalDpi(), 137224);
          IntRectangle rect = this.getBounds();
          this.drawInto(rect, newFrame, rect);
          this.frame.dispose();
          this.frame = newFrame.frame;
          // Nulling the donor's field hands the bitmap to this instance; if the donor is disposed
          // later, releaseFrame sees null and leaves it alone.
          newFrame.frame = null; // Steal frame
      }
  
      AbstractImageEncoder imageToEncode = this.frame;
      // The JPEG codec is used whatever the frame's original format was.
      MetafileInfo imgFormat = CodecLookup.lookup(ImageFormat.getJpeg());
  
      EntryTable encoderParams = new EntryTable();
      // The quality value goes into the first slot of the parameter table under the format id
      // constant.
      encoderParams.getEntries()[0] = new ObjectEntry(FormatGuid.formatId4, imageQuality);
  
      try
      {
          imageToEncode.encode(stream, imgFormat, encoderParams);
      }
      catch (RuntimeException e)
      {
          // Truncating the stream throws away any partial output from the failed attempt. The
          // retry encodes a copy of the image, and if that fails too the exception propagates
          // after the copy is disposed.
          stream.setLength(0L);
  
          // retry with a copy of the image
          BufferedBitmap newImage = new BufferedBitmap(imageToEncode);
          try
          {
              newImage.encode(stream, imgFormat, encoderParams);
          }
          finally
          {
              newImage.dispose();
          }
      }
  }
  
    public void saveAsBmp(AbstractStream stream) {
        // BMP is encoded with a null parameter table, after the same dpi fix that every save path
        // applies.
        applyDefaultDpi();
        frame.encode(stream, CodecLookup.lookup(ImageFormat.getBmp()), null);
    }

  
  public void saveAsPng(AbstractStream stream)
   {
      applyDefaultDpi();
      // Same as saveAsBmp but with the PNG codec.
      frame.encode(stream, CodecLookup.lookup(ImageFormat.getPng()), null);
  }
  
  public CatalogChangeListener crop(IntRectangle rect)
   {
      // The result takes this image's dpi and pixel format, so cropping keeps the resolution. As
      // in the five-argument constructor, an indexed format becomes 32bpp ARGB. The caller owns
      // and must dispose the result.
      CatalogChangeListener result = new CatalogChangeListener(rect.getWidth(), rect.getHeight(),
          this.getHorizontalDpi(), this.getVerticalDpi(), this.frame.getPixelFormat());
      IntRectangle drawRect = result.getBounds();
      // The source rect is drawn onto the full bounds of the result, so the copy is one to one.
      // For example, rect (10,10,50,20) fills a 50x20 result from its origin.
      this.drawInto(rect, result, drawRect);
      return result;
  }
  /**
   * Gets color space of the image data.
   *
   * @return color space.
   */
  public int getColorSpace()
   {
      // Normalizing first means formats outside colorSpaceOf's list, such as CMYK, are reported as
      // RGB through the 2498570 default instead of throwing.
      return colorSpaceOf(normalizePixelFormat(this.frame.getPixelFormat()));
  }
  
  /**
   * Gets the color type code derived from the frame's image format.
   */
  public int getColorType()
   {
      return this.colorType;
  }
  
  /**
   * Maps formats onto the set toPixelData can lock. The three listed formats and 16bpp grayscale
   * become 137224, supported RGB and indexed formats are kept, and anything else becomes 32bpp
   * ARGB.
   */
  private static int normalizePixelFormat(int pixelFormat)
   {
      switch (pixelFormat)
      {
          case 135173:
          case 135174:
          case 1060876:
              return 137224;
          case 137224:
          case 139273:
          case 196865:
          case 197634:
          case 198659:
          case 925707:
          case 2498570:
              return pixelFormat;
          case 1052676:
              return 137224;
          default:
              return 2498570;
      }
  }
  public BufferedBitmap getFrame()
   {
      // Returns the live bitmap, not a copy, so changes through it affect this instance, and it is
      // null after releaseFrame.
      return this.frame;
  }
  
  public int getWidth()
   {
      return this.frame.getWidth();
  }
  
  public int getHeight()
   {
      return this.frame.getHeight();
  }
  
  public void saveToStream(AbstractStream stream, int format)
   {
      // Format 4 writes JPEG at quality 80; the codes match those produced by colorTypeCode.
      if (format == 4)
      {
          this.writeImage(stream, 80);
      }

      else if (format == 5)
      {
          this.saveAsPng(stream);
      }

      else if (format == 6)
      {
          this.saveAsBmp(stream);
      }

      else if (format == 8)
      {
          // The TIFF code is passed on to encodeToStream with 5 as its format argument.
          this.encodeToStream(stream, 5);
      }

      else
      {
          throw new InvalidStateException("Cannot save in this image format.");
      }

  }
  
  public void encodeToStream(AbstractStream target, int format)
   {
      // GradientPaintHolder performs the encoding with the frame, the target and the format; the
      // helper is disposed even if encoding throws.
      applyDefaultDpi();
      GradientPaintHolder buffer = new GradientPaintHolder();
      try
      {
          buffer.setupGradient(this.frame, target, format, false);
      }
      finally
      {
          buffer.dispose();
      }
  }

  /**
   * Gives fully transparent pixels the RGB of basColor and keeps their alpha at 0. The work
   * happens only if the format has an alpha bit and toPixelData reports at least one pixel with
   * alpha below 255.
   */
  public void fillTransparent(Color2 basColor)
   {
      boolean processColor = false;
      if (AbstractImageEncoder.hasAlphaBit(this.frame.getPixelFormat()))
      {
          // The black-to-alpha option is off here, so the flag reflects only the real alpha
          // values.
          if (this.toPixelData(false, false).isFlag())
          {
              processColor = true;
          }
      }

      if (!processColor)
      {
          return;
      }
  
      // Only the low 8 bits of each channel are kept as the replacement values.
      byte r = (byte)basColor.getRed();
      byte g = (byte)basColor.getGreen();
      byte b = (byte)basColor.getBlue();
      PixelBuffer lockedData = null;
      try
      {
          // lock mode 3: read and write
          lockedData = this.frame.lockRegion(new IntRectangle(0, 0, this.frame.getWidth(), this.frame.getHeight()),
              3, this.frame.getPixelFormat());
          // Only RGB color spaces are rewritten, and each pixel is read as four bytes, so the loop
          // assumes a 32-bit layout with alpha last.
          int colorSpace = colorSpaceOf(this.frame.getPixelFormat());
          byte[] row;
          if (colorSpace == 0)
          {
              int rowSize = lockedData.getStride();
              int height = lockedData.getHeight();
              int width = lockedData.getWidth();
              long ptr = lockedData.getData().toLong();
              for (int y = 0; y < height; y++)
              {
                  // A new row buffer is allocated for every scanline, one stride long.
                  row = new byte[rowSize];
                  MacroblockInfo.readBytes(new TickValue(ptr), row, 0, rowSize);
                  int i = 0;
                  for (int x = 0; x < width; x++)
                  {
                      // pixels are stored as BGRA
                      byte pb = row[i++];
                      byte pg = row[i++];
                      byte pr = row[i++];
                      byte pa = row[i++];
                      // Only pixels with alpha exactly 0 are changed; partly transparent pixels
                      // keep their color.
                      if ((pa & 0xFF) == 0)
                      {
                          if ((pr & 0xFF) != (r & 0xFF))
                          {
                              // After reading four bytes, i points to the next pixel, so i-4 is
                              // blue, i-3 green and i-2 red.
                              row[i - 2] = r;
                          }

                          if ((pg & 0xFF) != (g & 0xFF))
                          {
                              row[i - 3] = g;
                          }

                          if ((pb & 0xFF) != (b & 0xFF))
                          {
                              row[i - 4] = b;
                          }

                      }

                  }

                  // Each row is written back in full, whether or not any pixel in it changed.
                  MacroblockInfo.writeBytes(row, 0, new TickValue(ptr), rowSize);
                  ptr += lockedData.getStride();
              }

          }

      }
      finally
      {
          if (lockedData != null)
          {
              this.frame.unlockRegion(lockedData);
          }

      }

  }
  
  public void releaseFrame()
   {
      // Calling this again is harmless because of the null check.
      AbstractImageEncoder lastImage = this.frame;
      if (lastImage != null)
      {
          lastImage.dispose();
          this.frame = null;
      }

  }
  
  @Override
  public void dispose()
   {
      // Further calls skip releaseFrame, while NoOp.accept still runs on every call.
      if (!this.disposed)
      {
          this.releaseFrame();
          this.disposed = true;
      }

      NoOp.accept(this);
  }
}
