package app.forms.imaging.core.internal.tiff;

import app.forms.core.imaging.codec.tiff.options.RenderOptions;
import app.forms.imaging.internal.core.streams.ByteTransform;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.tiff.JpegDecoder;

/**
 * Base for the row decoders below. Each one reads pixel bytes from workBuffer starting at pos and
 * writes one packed value per pixel at outPixels[outIndex[0]].
 */
public abstract class ImageDecoderBase implements RenderOptions {
  private JpegDecoder jpegDecoder;
  private int state;
  protected int count;
  protected boolean flag;

  /**
   * Horizontal-differencing predictor for 8-bit RGBA pixel data:
   * each component is stored as a cumulative delta from the pixel to the left,
   * with independent running sums per channel.
   */
  static final class Rgba8Predictor2 extends Argb32Predictor {
    private byte greenSum;
    private byte redSum;
    private byte blueSum;
    private byte alphaSum;

    public Rgba8Predictor2(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
    }

    @Override
    protected final void isTiledLayout() {
      redSum = 0;
      greenSum = 0;
      blueSum = 0;
      alphaSum = 0;
    }

    @Override
    protected final void decodeRow(Object rowArray, int[] outIndex,
            byte[] workBuffer, int pos, int remaining, int width) {
      // outIndex is a one-element array used as a shared write cursor. Every pixel advances
      // outIndex[0], so the caller sees where the next row starts.
      int[] outPixels = (int[]) rowArray;
      // The running sums carry over from the previous call and are cleared only by
      // isTiledLayout(). Each row therefore continues from the last pixel the previous call
      // decoded.
      int r = redSum & 0xff;
      int g = greenSum & 0xff;
      int b = blueSum & 0xff;
      int a = alphaSum & 0xff;
      for (int i = 0; i < width; ++i) {
        // Addition binds tighter than &, so this is (delta + r) & 0xff, which wraps modulo 256.
        // For example, a stored delta of 100 on a sum of 200 gives 300 & 0xff = 44.
        r = (workBuffer[pos] & 0xff) + r & 0xff;
        g = (workBuffer[pos + 1] & 0xff) + g & 0xff;
        b = (workBuffer[pos + 2] & 0xff) + b & 0xff;
        a = (workBuffer[pos + 3] & 0xff) + a & 0xff;
        // The stored order is R, G, B, A. The packed output order is A, R, G, B.
        outPixels[outIndex[0]++] = a << 24 | r << 16 | g << 8 | b;
        // The step is bytesPerPixel rather than 4, so any bytes after the fourth channel are
        // skipped.
        pos += bytesPerPixel;
      }
      // The sums are written back so the next call continues from the last pixel of this row.
      redSum = (byte) r;
      greenSum = (byte) g;
      blueSum = (byte) b;
      alphaSum = (byte) a;
    }

    @Override
    protected final void onRowBuffered(byte[] workBuffer, int pos, int remaining, int width) {
      int r = redSum & 0xff;
      int g = greenSum & 0xff;
      int b = blueSum & 0xff;
      int a = alphaSum & 0xff;
      for (int i = 0; i < width; ++i) {
        r = (workBuffer[pos] & 0xff) + r & 0xff;
        g = (workBuffer[pos + 1] & 0xff) + g & 0xff;
        b = (workBuffer[pos + 2] & 0xff) + b & 0xff;
        a = (workBuffer[pos + 3] & 0xff) + a & 0xff;
        pos += bytesPerPixel;
      }
      redSum = (byte) r;
      greenSum = (byte) g;
      blueSum = (byte) b;
      alphaSum = (byte) a;
    }
  }

  /**
   * Converts 16 bits-per-channel data with four channels into a packed long
   * per pixel: the fourth channel in the top 16 bits, followed by the first,
   * second and third channels.
   */
  static final class Rgba16LongPredictor extends RowDecoder {
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgba16LongPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, int byteOrder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      bytesPerPixel = bitsPerPixel / 8;
      // 18761 is 0x4949, the "II" (little-endian) byte order mark
      littleEndian = byteOrder == 18761;
    }

    @Override
    protected final void decodeRow(Object rowArray, int[] outIndex,
            byte[] workBuffer, int pos, int remaining, int width) {
      long[] outPixels = (long[]) rowArray;
      final boolean le = littleEndian;
      
      for (int i = 0; i < width; ++i) {
        int hi0, hi1, hi2, hi3;
        
        if (le) {
          // The two bytes of each sample are combined according to the byte order chosen in the
          // constructor. Here the low byte comes first.
          hi0 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          hi1 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          hi2 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
          hi3 = (workBuffer[pos + 7] & 0xff) << 8 | workBuffer[pos + 6] & 0xff;
        } else {
          hi0 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          hi1 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          hi2 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
          hi3 = (workBuffer[pos + 6] & 0xff) << 8 | workBuffer[pos + 7] & 0xff;
        }
        // Bit layout: hi3 in bits 48-63, hi0 in bits 32-47, hi1 in bits 16-31 and hi2 in bits
        // 0-15. For example, samples 1, 2, 3, 4 give 0x0004000100020003.
        outPixels[outIndex[0]++] = (long) hi1 << 16 | ((long) hi3 << 48 | (long) hi0 << 32) | hi2;
        pos += bytesPerPixel;
      }
    }
  }

  /**
   * Unpacks 8-bit RGBA pixel data into a packed ARGB int per pixel.
   */
  static class Argb32Predictor extends RowDecoder {
    protected final int bytesPerPixel;

    public Argb32Predictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected void decodeRow(Object rowArray, int[] outIndex,
            byte[] workBuffer, int pos, int remaining, int width) {
      int[] outPixels = (int[]) rowArray;
      for (int i = 0; i < width; ++i) {
        // Bytes stored as R, G, B, A are reordered into ARGB. For example, bytes 10, 20, 30, 40
        // give 0x280A141E.
        int argb = (workBuffer[pos + 3] & 0xff) << 24 | (workBuffer[pos] & 0xff) << 16
            | (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
        outPixels[outIndex[0]++] = argb;
        pos += bytesPerPixel;
      }
    }
  }

  /**
   * Converts 16 bits-per-channel RGBA data into a packed ARGB int per pixel
   * by scaling each channel from [0, 65535] to [0, 255] (rounded, clamped),
   * treating the stored channel order as R,G,B,A.
   */
  static final class Rgba16ToArgbPredictor extends RowDecoder {
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgba16ToArgbPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, int byteOrder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      // Same byte-order test as above: 18761 selects little-endian and any other value selects
      // big-endian.
      this.littleEndian = byteOrder == 18761;
      bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected final void decodeRow(Object rowArray, int[] outIndex,
                     byte[] workBuffer,
                     int pos, int remaining, int
             width) {
      int[] outPixels = (int[]) rowArray;
      final boolean le = littleEndian;
      
      for (int i = 0; i < width; ++i) {
        int r16, g16, b16, a16;
        
        if (le) {
          r16 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          g16 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          b16 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
          a16 = (workBuffer[pos + 7] & 0xff) << 8 | workBuffer[pos + 6] & 0xff;
        } else {
          r16 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          g16 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          b16 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
          a16 = (workBuffer[pos + 6] & 0xff) << 8 | workBuffer[pos + 7] & 0xff;
        }
        
        // This scales 16-bit values to 8-bit with rounding. For example, 32768 * 255 / 65535 is
        // about 127.5, and adding 0.5 gives 128.
        int r = Conversions.floatToInt(r16 * (255.0f / 65535.0f) + 0.5f);
        int g = Conversions.floatToInt(g16 * (255.0f / 65535.0f) + 0.5f);
        int b = Conversions.floatToInt(b16 * (255.0f / 65535.0f) + 0.5f);
        
        int a = Conversions.floatToInt(a16 * (255.0f / 65535.0f) + 0.5f);
        // The clamps keep float rounding at the top of the range from producing a value that would
        // spill into the neighbouring channel when packed.
        if (a > 255) {
          a = 255;
        }
        if (r > 255) {
          r = 255;
        }
        if (g > 255) {
          g = 255;
        }
        if (b > 255) {
          b = 255;
        }
        outPixels[outIndex[0]++] = a << 24 | r << 16 | g << 8 | b;
        pos += bytesPerPixel;
      }
    }

  }

  /**
   * Converts 16 bits-per-channel premultiplied RGBA data into an ARGB int
   * per pixel, dividing each colour channel by the alpha value (as a fraction
   * of 65535) before scaling, rounding and clamping to [0, 255].
   */
  static final class Rgba16UnpremultiplyPredictor extends RowDecoder {
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgba16UnpremultiplyPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, int byteOrder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      this.littleEndian = byteOrder == 18761;
      bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected final void decodeRow(Object rowArray, int[] outIndex,
            byte[] workBuffer, int pos, int remaining, int width) {
      int[] outPixels = (int[]) rowArray;
      final boolean le = littleEndian;
      
      for (int i = 0; i < width; ++i) {
        int r16, g16, b16, a16;
        
        if (le) {
          r16 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          g16 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          b16 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
          a16 = (workBuffer[pos + 7] & 0xff) << 8 | workBuffer[pos + 6] & 0xff;
        } else {
          r16 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          g16 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          b16 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
          a16 = (workBuffer[pos + 6] & 0xff) << 8 | workBuffer[pos + 7] & 0xff;
        }
        
        // When alpha is zero the colour samples are left as stored, which also avoids dividing by
        // zero.
        if (a16 != 0) {
          // This divides each colour by alpha taken as a fraction of 65535. For example, a16 =
          // 32768 gives a scale of about 2.0, so r16 = 16384 becomes about 32767.
          float scale = 65535.0f / a16;
          int r16Scaled = Conversions.doubleToInt(r16 * scale + 0.5);
          int g16Scaled = Conversions.doubleToInt(g16 * scale + 0.5);
          int b16Scaled = Conversions.doubleToInt(b16 * scale + 0.5);

          // A colour larger than its alpha can push the scaled value past 65535. The clamps
          // further down bring the 8-bit result back to 255.
          r16 = r16Scaled;
          g16 = g16Scaled;
          b16 = b16Scaled;
        }

        int r = Conversions.floatToInt(r16 * (255.0f / 65535.0f) + 0.5f);
        int g = Conversions.floatToInt(g16 * (255.0f / 65535.0f) + 0.5f);
        int b = Conversions.floatToInt(b16 * (255.0f / 65535.0f) + 0.5f);
        // Alpha is scaled from the stored a16, not from any unpremultiplied value, so it keeps its
        // own 16-bit-to-8-bit rounding.
        int a = Conversions.floatToInt(a16 * (255.0f / 65535.0f) + 0.5f);
        if (a > 255) {
          a = 255;
        }
        if (r > 255) {
          r = 255;
        }
        if (g > 255) {
          g = 255;
        }
        if (b > 255) {
          b = 255;
        }
        
        outPixels[outIndex[0]++] = a << 24 | r << 16 | g << 8 | b;
        pos += bytesPerPixel;
      }
    }

  }

  /**
   * Converts 16 bits-per-channel RGB data into a packed ARGB int per pixel,
   * scaling each channel from [0, 65535] to [0, 255] (rounded, clamped) and
   * forcing alpha to fully opaque (0xff).
   */
  static final class Rgb16ToArgbPredictor extends RowDecoder {
    private final boolean littleEndian;
    private final int bytesPerPixel;

    public Rgb16ToArgbPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, int byteOrder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      this.littleEndian = byteOrder == 18761;
      bytesPerPixel = bitsPerPixel / 8;
    }

    @Override
    protected final void decodeRow(Object rowArray, int[] outIndex,
                     byte[] workBuffer,
                     int pos, int remaining, int width) {
      int[] outPixels = Conversions.cast(rowArray, int[].class);
      final boolean le = littleEndian;
      
      for (int i = 0; i < width; ++i) {
        int r16, g16, b16;
        
        if (le) {
          r16 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          g16 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          b16 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
        } else {
          r16 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          g16 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          b16 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
        }
        
        int r = Conversions.floatToInt(r16 * (255.0f / 65535.0f) + 0.5f);
        int g = Conversions.floatToInt(g16 * (255.0f / 65535.0f) + 0.5f);
        int b = Conversions.floatToInt(b16 * (255.0f / 65535.0f) + 0.5f);
        if (r > 255) {
          r = 255;
        }
        if (g > 255) {
          g = 255;
        }
        if (b > 255) {
          b = 255;
        }

        // The data has no alpha channel, so every pixel is written fully opaque.
        outPixels[outIndex[0]++] = 0xff << 24 | r << 16 | g << 8 | b;
        // bytesPerPixel may exceed the 6 bytes read here. Any extra bytes are skipped.
        pos += bytesPerPixel;
      }
    }

  }

  /**
   * Horizontal-differencing predictor for 16 bits-per-channel RGB data.
   * Each channel is stored as a cumulative 16-bit delta from the pixel to the
   * left; running sums are kept per channel and cleared by isTiledLayout().
   * Output is one packed long per pixel.
   */
  static final class Rgb16LongPredictor extends RowDecoder {
    private final boolean littleEndian;
    private int accumulatedR;
    private int accumulatedG;
    private int accumulatedB;
    private final int bytesPerPixel;

    public Rgb16LongPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, int byteOrder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      bytesPerPixel = bitsPerPixel / 8;
      littleEndian = byteOrder == 18761;
    }

    @Override
    protected final void isTiledLayout() {
      accumulatedR = 0;
      accumulatedG = 0;
      accumulatedB = 0;
    }

    @Override
    protected final void decodeRow(Object rowArray, int[] outIndex,
                     byte[] workBuffer,
                     int pos, int remaining, int width) {
      long[] outPixels = Conversions.cast(rowArray, long[].class);
      // The sums carry across calls in the same way as in Rgba8Predictor2. Only isTiledLayout()
      // resets them.
      int r = accumulatedR;
      int g = accumulatedG;
      int b = accumulatedB;
      final int step = bytesPerPixel;
      final boolean le = littleEndian;
      
      for (int i = 0; i < width; ++i) {
        int hi0, hi1, hi2;
        
        if (le) {
          hi0 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          hi1 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          hi2 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
        } else {
          hi0 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          hi1 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          hi2 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
        }
        // Addition binds tighter than &, so each sum wraps modulo 65536. For example, 65000 + 1000
        // gives 464.
        r = r + hi0 & 0xffff;
        g = g + hi1 & 0xffff;
        b = b + hi2 & 0xffff;
        // Alpha is always fully opaque.
        final long alpha = 0xFFFFL << 48;
        // Bit layout: alpha 0xFFFF in bits 48-63, R in 32-47, G in 16-31 and B in 0-15.
        final long value = alpha | (long)r << 32 | (long)g << 16 | (long)b;
        outPixels[outIndex[0]++] = value;
        pos += step;
      }
      accumulatedR = r;
      accumulatedG = g;
      accumulatedB = b;
    }

    @Override
    protected final void onRowBuffered(byte[] workBuffer,
            int pos, int remaining, int width) {
      final boolean le = littleEndian;
      int r = accumulatedR;
      int g = accumulatedG;
      int b = accumulatedB;
      final int step = bytesPerPixel;
      
      for (int i = 0; i < width; ++i) {
        int hi0, hi1, hi2;
        
        if (le) {
          hi0 = (workBuffer[pos + 1] & 0xff) << 8 | workBuffer[pos] & 0xff;
          hi1 = (workBuffer[pos + 3] & 0xff) << 8 | workBuffer[pos + 2] & 0xff;
          hi2 = (workBuffer[pos + 5] & 0xff) << 8 | workBuffer[pos + 4] & 0xff;
        } else {
          hi0 = (workBuffer[pos] & 0xff) << 8 | workBuffer[pos + 1] & 0xff;
          hi1 = (workBuffer[pos + 2] & 0xff) << 8 | workBuffer[pos + 3] & 0xff;
          hi2 = (workBuffer[pos + 4] & 0xff) << 8 | workBuffer[pos + 5] & 0xff;
        }

        r = r + hi0 & 0xffff;
        g = g + hi1 & 0xffff;
        b = b + hi2 & 0xffff;
        pos += step;
      }
      accumulatedR = r;
      accumulatedG = g;
      accumulatedB = b;
    }
  }

  /**
   * Produces a packed ARGB32 int per pixel via a caller-supplied
   * {@link ByteTransform}. Channel bytes are unpacked from the transform's
   * output in the order R, G, B, and alpha is forced to fully opaque (0xff).
   * The transform is reset together with this decoder's state.
   */
  static final class DelegatingPredictor extends RowDecoder {
    private final ByteTransform decoder;

    public DelegatingPredictor(int bitsPerPixel, int physicalWidth,
            int bitsPerSample, Rect2 tileRect, ByteTransform decoder) {
      super(bitsPerPixel, physicalWidth, bitsPerSample, tileRect);
      this.decoder = decoder;
    }

    @Override
    protected final void isTiledLayout() {
      // Resetting the decoder's state also resets the transform, so the transform starts fresh
      // whenever the running sums elsewhere would be cleared.
      decoder.reset();
    }

    @Override
    protected final void decodeRow(Object rowArray, int[] outIndex,
            byte[] workBuffer, int pos, int remaining, int width) {
      int[] outPixels = (int[]) rowArray;
      for (int i = 0; i < width; ++i) {
        // The one-element array lets decode() report how far it advanced. How many bytes it
        // consumes per pixel is up to the transform, not bytesPerPixel.
        int[] posArr = new int[] { pos };
        byte[] rgb = decoder.decode(workBuffer, posArr);
        pos = posArr[0];
        int r = (rgb[0] & 0xff) << 16;
        int g = (rgb[1] & 0xff) << 8;
        int b = rgb[2] & 0xff;
        // Only the first three returned bytes are used, and alpha is forced to 0xFF.
        int argb = b | (g | (r | 0xFF000000));
        outPixels[outIndex[0]++] = argb;
      }
    }

    @Override
    protected final void onRowBuffered(byte[] workBuffer, int pos, int remaining, int width) {
      // Buffered rows are handed to the transform so that its internal state advances just as it
      // would have if the row had been decoded.
      decoder.fill(workBuffer, pos, remaining, width);
    }
  }
}
