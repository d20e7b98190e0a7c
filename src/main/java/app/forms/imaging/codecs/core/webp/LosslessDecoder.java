/*
 * Decodes a lossless entropy-coded image stream into four-byte pixels, and can also fill the alpha
 * plane of a buffer from raw bytes or from such a stream. readImageStream reads the image size and
 * up to four transform records. It decodes each transform's data as a sub-image into its own slot
 * of subImages, then decodes the main image into slot 0 and undoes the transforms in reverse
 * order. decodeSubImage does all entropy decoding: it reads the color cache, an optional meta
 * image, and the Huffman groups, then expands literals, back-references and cache hits. width,
 * height, subWidth and the slots are shared mutable state, so one instance follows one stream from
 * start to end.
 */
package app.forms.imaging.codecs.core.webp;

import app.forms.engine.imaging.decoding.huffman.AuthParams;
import app.forms.lib.imaging.internal.core.numeric.Primitives;
import app.forms.imaging.formats.webp.codec.BitReader;
import app.forms.imaging.formats.webp.codec.ByteUtils;
import app.forms.imaging.formats.webp.codec.LosslessHeader;
import app.core.media.video.render.pipeline.image.CodeLengthOrder;
import app.core.media.video.render.pipeline.image.PixelBuffer;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.core.lib.engine.exceptions.PdfArgumentException;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

/**
 * Holds the decode state for one stream; the five SessionState slots are created once in setup and
 * reused by every decodeSubImage call.
 */
public class LosslessDecoder {

   // Codes values for different meanings
   // 0..255   - green component value
   // 256..279 - length prefix code for backward reference
   // 280..    - color cache index
   private static final byte[] zeroPixel = {0, 0, 0, 0};
   /**
    * Slot roles follow readImageStream and decodeSubImage: 0 is the main image, 1 the meta image
    * of Huffman group indices, 2 predictor data, 3 cross-color data, 4 the palette.
    */
   private final SessionState[] subImages = new SessionState[5];
   /**
    * One record per transform in read order; Y holds the 2-bit transform type, X the block size
    * bits, and width and height the block counts of its sub-image.
    */
   private Dimensions[] transforms;
   private BitReader bitReader;
   private int width;
   private int height;
   /**
    * Packed row width of the main image when color indexing bundles several indices into one
    * pixel; while it is zero, width is used instead.
    */
   private int subWidth;
   /**
    * Receives the Huffman group count computed from the meta image.
    */
   private int paletteSize;
   private LosslessHeader header;

   private LosslessDecoder(BitReader input, LosslessHeader header) {
      setup(input, header);
   }

   public LosslessDecoder(AbstractStream stream, LosslessHeader header) {
      setup(new BitReader(stream), header);
   }

   /**
    * Returns one channel as an unsigned value, or 0 when the offset falls outside plane 0, so a
    * lookup outside the meta or predictor data reads as group 0 or mode 0.
    */
   private static int readChannel(PixelBuffer buf, int x, int y, int channel) {
      int offset = buf.pixelOffset(x, y) + channel;
      byte[] data = buf.getPlanes()[0];

      if (offset >= data.length || offset < 0) {
         return 0;
      }

      return data[offset] & 0xff;
   }

   /**
    * Multiplies two signed bytes and shifts right by 5, keeping the sign; for example 64 and -32
    * give -2048 >> 5 = -64.
    */
   public static byte colorTransformDelta(byte colorA, byte colorB) {
      return (byte) (colorA * colorB >> 5);
   }

   /**
    * Unsigned mean rounded down; 200 and 101 give 301 >> 1 = 150.
    */
   private static byte average(byte a, byte b) {
      return (byte) (((a & 0xff) + (b & 0xff)) >> 1);
   }

   /**
    * Computes a + (a - b) / 2 with Java's truncation toward zero, then clamps; a = 100, b = 30
    * gives 135, while a = 250, b = 0 gives 375, clamped to 255.
    */
   private static byte clampAddSubtractHalf(int a, int b) {
      return Primitives.clampToByte(a + (a - b) / 2);
   }

   public static LosslessDecoder create(BitReader input, LosslessHeader header) {
      return new LosslessDecoder(input, header);
   }

   /**
    * The product is masked to 32 bits and shifted right by 32 minus the state's hash shift, so the
    * index keeps only that many top bits and has to fit within the entries array.
    */
   private static void putCachedColor(SessionState state, int color) {
      // multiplicative hash of the ARGB value into the color cache
      long i = (((0x1e35a7bd * color) & 0xffffffffL) & 0xffffffffL) >> (32 - state.getHashShift());
      state.getEntries()[(int) i] = color;
   }

   /**
    * Every slot is built on the same BitReader, so sub-images consume bits from one stream in
    * exactly the order decodeSubImage is called.
    */
   private void setup(BitReader input, LosslessHeader header) {
      bitReader = input;
      this.header = header;
      for (int i = 0; i < 5; i++) {
         SessionState state = new SessionState(bitReader);
         subImages[i] = state;
         state.setSlot(i);
      }
   }

   /**
    * Computes a + b - c and clamps it; 200 + 100 - 50 gives 250, while 200 + 200 - 50 gives 350,
    * clamped to 255.
    */
   private static byte clampAddSubtractFull(int a, int b, int c) {
      return Primitives.clampToByte(a + b - c);
   }

   /**
    * Fills the PixelBuffer of the given slot and always returns 0; callers read the result from
    * the slot. Slot 0 may recurse once into slot 1 for its meta image before reading its own
    * codes.
    */
   private int decodeSubImage(int index, int blocksX, int blocksY) {
      SessionState state;
      int colorCacheSize;
      int groupCount;
      AuthParams[][] groups;
      AuthParams[] hg;
      int strides;
      int plantes;
      int row;
      int col;
      int o;
      SessionState metaState;
      int xy;
      int code;
      int prefix;
      int extraBits;
      int offset;
      int length;
      int prefixDist;
      int extraBitsDist;
      int distCode;
      int localRow;
      int localCol;
      int remainingPixels;
      int i;
      byte[] newPixel;
      byte[] cachedPixel;
      int[] entries;

      state = subImages[index];
      state.setSlot(index);
      // Other slots are resized on every call; slot 0 is resized only while its usage count is
      // zero.
      if (index != 0 || state.getUsage() == 0) {
         state.setSize(blocksX, blocksY);
      }

      // A set bit enables the color cache; the 4-bit size must be 1 to 11, and the cache holds 1
      // << size ints, so 4 gives 16 entries.
      if (bitReader.readBit()) {
         colorCacheSize = bitReader.readBitsInt(4);
         state.setHeight(colorCacheSize);
         if (colorCacheSize <= 0 || colorCacheSize > 11) {
            throw new PdfArgumentException("Error decode entropy coded image: incorrect cache");
         }
         state.setCache(new int[1 << colorCacheSize]);
      } else {
         state.setHeight(0);
         colorCacheSize = 0;
      }

      // With no meta image, every pixel uses group 0.
      state.setGroupCount(1);
      // The main image may carry a meta image selecting the Huffman group of each block
      if (index == 0 && bitReader.readBit()) {
         // When color indexing has packed the rows, the meta image covers the packed width.
         int imageWidth = subWidth > 0 ? subWidth : width;
         // Size bits range from 2 to 9, giving blocks of 4 to 512 pixels.
         int sizeBits = bitReader.readBitsInt(3) + 2;
         int blockSize = 1 << sizeBits;
         decodeSubImage(1, Primitives.ceilDiv(imageWidth, blockSize) >> sizeBits,
            Primitives.ceilDiv(height, blockSize) >> sizeBits);
         metaState = subImages[1];
         metaState.setShift(sizeBits);
         PixelBuffer metaData = metaState.getPixelBuffer();
         int metaRows = metaData.getHeight();
         int metaCols = metaData.getWidth();
         int themax = 0;
         // Each meta pixel stores a 16-bit group index, with channel 1 as the high byte and
         // channel 2 as the low byte. The group count is the largest index plus one, so a maximum
         // of 3 gives 4 groups.
         for (int y = 0; y < metaRows; y++) {
            for (int x = 0; x < metaCols; x++) {
               themax = Primitives.max(themax,
                  readChannel(metaData, x, y, 1) << 8 | readChannel(metaData, x, y, 2));
            }
         }
         state.setGroupCount(paletteSize = themax + 1);
      }

      // Each group has five trees: tree 0 decodes green, length prefixes and cache indices, trees
      // 1 to 3 the other channels, and tree 4 distance prefixes.
      state.setTreeCount(5);
      groupCount = state.getGroupCount();
      groups = state.getTrees();

      for (int j = 0; j < groupCount; j++) {
         hg = groups[j];

         for (i = 0; i < 5; i++) {
            // Tree 0's alphabet grows by the cache size, so 4 cache bits add 16 symbols to the
            // base size from LookupTable.defaults.
            int alphabetSize = LookupTable.defaults[i];
            if (i == 0 && colorCacheSize > 0) {
               alphabetSize += 1 << colorCacheSize;
            }

            // One bit per tree chooses between the simple code form and a full code-length table.
            if (bitReader.readBit()) {
               hg[i].readSimpleCodes();
            } else {
               hg[i].readCodeLengths(alphabetSize);
            }
         }
      }

      // strides is the number of pixels per row and wraps col; rows are counted by plantes.
      strides = state.getPixelBuffer().getWidth();
      if (index == 0) {
         if (subWidth > 0) {
            strides = subWidth;
         }
      }

      plantes = state.getPixelBuffer().getHeight();

      row = 0;
      col = 0;

      // Each pass emits one literal pixel, one back-reference run, or one cached pixel, until
      // every row is filled.
      while (row < plantes) {
         metaState = subImages[1];
         // Slot 1's shift is positive only after a meta image has been decoded. The group then
         // comes from the meta pixel at (col >> o, row >> o); with o = 2, col = 9, row = 5 that is
         // meta pixel (2, 1).
         o = metaState.getShift();

         if (o > 0) {
            PixelBuffer metaData = metaState.getPixelBuffer();
            int high = readChannel(metaData, col >> o, row >> o, 1);
            xy = readChannel(metaData, col >> o, row >> o, 2) | high << 8;
         } else {
            xy = 0;
         }

         hg = state.getTrees()[xy];

         code = hg[0].readSymbol();
         // Symbols below 256 are literals whose value is the green byte; the other three channels
         // follow from trees 1, 2 and 3.
         if (code < 256) {
            newPixel = new byte[4];
            newPixel[2] = (byte) code;
            newPixel[1] = (byte) hg[1].readSymbol();
            newPixel[3] = (byte) hg[2].readSymbol();
            newPixel[0] = (byte) hg[3].readSymbol();
            setPixel(state.getPixelBuffer(), col, row, newPixel);

            // Each literal is also inserted into the cache, keyed by its four bytes read as a
            // big-endian int.
            if (colorCacheSize != 0) {
               putCachedColor(state, ByteUtils.readBe32(newPixel));
            }

            col++;
            if (col == strides) {
               row++;
               col = 0;
            }
            continue;
         }

         if (code < 280) {
            prefix = code - 256;
            // A prefix below 4 is the value minus one. Otherwise extraBits = (prefix - 2) >> 1 and
            // offset = ((prefix & 1) + 2) << extraBits. Prefix 6 gives extraBits 2 and offset 8,
            // so the length is 9 to 12.
            if (prefix < 4) {
               length = prefix + 1;
            } else {
               extraBits = (prefix - 2) >> 1;
               offset = ((prefix & 1) + 2) << extraBits;
               length = offset + bitReader.readBitsInt(extraBits) + 1;
            }

            prefixDist = hg[4].readSymbol();
            // Distance prefixes above 39 are rejected; smaller ones expand the same way as
            // lengths.
            if (prefixDist > 39) {
               throw new PdfArgumentException("Error decode entropy coded image: incorrect prefix code");
            }
            if (prefixDist < 4) {
               distCode = prefixDist + 1;
            } else {
               extraBitsDist = (prefixDist - 2) >> 1;
               offset = ((prefixDist & 1) + 2) << extraBitsDist;
               distCode = offset + bitReader.readBitsInt(extraBitsDist) + 1;
            }

            // Short distance codes map to 2D offsets around the current pixel
            if (distCode <= 120) {
               // Codes 1 to 120 index a table of (dx, dy) pairs, turned into a linear distance dx
               // + dy * strides of at least 1; larger codes mean a plain distance of code - 120,
               // so 125 is 5 pixels back.
               short[][] distanceMap = CodeLengthOrder.distanceMap;
               distCode--;
               xy = Primitives.max(1, distanceMap[distCode][0] + distanceMap[distCode][1] * strides);
            } else {
               xy = distCode - 120;
            }

            // Turns the linear distance back into a source column and row. With strides 10, col 3,
            // row 4 and distance 25, remaining is 22; two full rows bring localRow to 2, and the
            // leftover 2 gives localCol 8 on row 1, which is linear position 43 - 25 = 18.
            if (xy <= col) {
               localRow = row;
               localCol = col - xy;
               remainingPixels = 0;
            } else {
               remainingPixels = xy - col;
               localCol = 0;
               localRow = row;
            }
            for (; remainingPixels >= strides; remainingPixels -= strides) {
               localRow--;
            }
            if (remainingPixels > 0) {
               localCol = strides - remainingPixels;
               localRow--;
            }

            // A distance reaching before the first pixel is clamped to position (0, 0).
            localCol = Primitives.max(0, localCol);
            localRow = Primitives.max(0, localRow);

            // Pixels are copied one at a time, so a run longer than its distance repeats pixels it
            // has just written. Each copy also enters the cache, and the run stops once either
            // cursor passes the last row.
            for (int j = 0; j < length; j++) {
               byte[] p = getPixel(state.getPixelBuffer(), localCol, localRow);
               setPixel(state.getPixelBuffer(), col, row, p);

               if (colorCacheSize != 0) {
                  putCachedColor(state, ByteUtils.readBe32(p));
               }

               col++;
               localCol++;
               if (col == strides) {
                  row++;
                  col = 0;
               }
               if (localCol == strides) {
                  localRow++;
                  localCol = 0;
               }
               if (row == plantes || localRow == plantes) {
                  break;
               }
            }
            continue;
         }

         // Codes from 280 up are cache indices; they need a cache. An index at or beyond the cache
         // size ends the image early, returning 0.
         cachedPixel = new byte[4];
         i = code - 280;
         if (colorCacheSize == 0) {
            throw new PdfArgumentException("Error decode entropy coded image: color cache not found");
         }
         if (i >= (1 << colorCacheSize)) {
            return 0;
         }

         entries = state.getEntries();
         // Splits the cached int big-endian into bytes 0 to 3, matching the readBe32 used on
         // insertion.
         cachedPixel[0] = (byte) (entries[i] >> 24);
         cachedPixel[1] = (byte) (entries[i] >> 16);
         cachedPixel[2] = (byte) (entries[i] >> 8);
         cachedPixel[3] = (byte) entries[i];

         setPixel(state.getPixelBuffer(), col, row, cachedPixel);

         col++;
         if (col == strides) {
            row++;
            col = 0;
         }
      }

      return 0;
   }

   /**
    * X receives 2 to 9 size bits, and width and height receive the block counts derived from them,
    * which decodeSubImage then uses as the sub-image size.
    */
   private void readTransform(Dimensions transform) {
      transform.setX(bitReader.readBitsInt(3) + 2);
      transform.setWidth(Primitives.ceilDiv(width, 1 << transform.getX()) >> transform.getX());
      transform.setHeight(Primitives.ceilDiv(height, 1 << transform.getX()) >> transform.getX());
   }

   private void averagePixels(byte[] a, byte[] b, byte[] c) {
      for (int i = 0; i < 4; i++) {
         c[i] = average(a[i], b[i]);
      }
   }

   /**
    * An out-of-range coordinate gives offset -1 from pixelOffset, so callers pass positions inside
    * the buffer.
    */
   private void setPixel(PixelBuffer buf, int x, int y, byte[] px) {
      int offset = pixelOffset(buf, x, y);
      byte[] data = buf.getPlanes()[0];

      data[offset] = px[0];
      data[offset + 1] = px[1];
      data[offset + 2] = px[2];
      data[offset + 3] = px[3];
   }

   /**
    * Returns -1 instead of an offset outside plane 0, letting getPixel fall back to zeroPixel.
    */
   private static int pixelOffset(PixelBuffer buf, int x, int y) {
      int offset = buf.pixelOffset(x, y);
      if (offset < buf.getPlanes()[0].length && offset >= 0) {
         return offset;
      }
      return -1;
   }

   /**
    * Replaces each pixel's green byte, used as a palette index, with the palette entry from slot
    * 4, after first unpacking bundled indices when the palette shift is positive. Always returns
    * 0.
    */
   private int applyColorIndexing() {
      SessionState ss, ps;
      PixelBuffer p, paletteData;
      int rows, cols, x, y, xbit, colorCount, bits, mod, pos, lenBytes, paletteWidth;
      byte[] srcRaw, m;
      BitReader br;
      AbstractStream bais;

      ss = subImages[0];
      ps = subImages[4];

      bits = ps.getShift();

      p = ss.getPixelBuffer();
      rows = p.getHeight();
      cols = p.getWidth();

      // Several palette indices are packed into one pixel when the palette is small
      if (bits > 0) {
         // mod is the bit width of each index: shift 1 gives 4 bits (2 per pixel), 2 gives 2 bits
         // (4 per pixel), and 3 gives 1 bit (8 per pixel).
         mod = 8 >> bits;

         // Each row is copied before reading because the loop overwrites pixels of the same row
         // while still reading packed bits further along.
         lenBytes = p.stride()[0];
         srcRaw = new byte[lenBytes];

         for (y = 0; y < rows; y++) {
            xbit = p.pixelOffset(0, y);
            System.arraycopy(p.getPlanes()[0], xbit, srcRaw, 0, lenBytes);

            bais = new ByteArraySource(srcRaw);
            try {
               br = new BitReader(bais);

               // Skipping 16 bits lands on byte 2, the green byte, of the first pixel. Each group
               // of 1 << bits indices takes 8 bits, and the 24 skipped after it reach byte 2 of
               // the next packed pixel.
               br.readBitVector(16);

               colorCount = 0;
               for (x = 0; x < cols; x++) {
                  m = getPixel(p, x, y);
                  m[2] = (byte) br.readBitsInt(mod);
                  setPixel(p, x, y, m);
                  colorCount++;

                  if (colorCount == (1 << bits)) {
                     br.readBitVector(24);
                     colorCount = 0;
                  }
               }
            } finally {
               bais.close();
            }
         }
      }

      // For more than 300 pixels the palette is copied into a 1024-byte table of up to 256
      // four-byte entries, and each index reads the four bytes at index * 4, so index 5 reads
      // offset 20.
      if (rows * cols > 300) {
         srcRaw = new byte[1024];

         paletteData = ps.getPixelBuffer();
         lenBytes = paletteData.getWidth() << 2;
         System.arraycopy(paletteData.getPlanes()[0], 0, srcRaw, 0, lenBytes);

         for (y = 0; y < rows; y++) {
            for (x = 0; x < cols; x++) {
               m = getPixel(p, x, y);
               ByteUtils.copyFourBytes(m, srcRaw, 0, (m[2] & 0xFF) << 2);
               setPixel(p, x, y, m);
            }
         }
      } else {
         // Small images look up each entry straight from the palette buffer's row 0.
         paletteWidth = ps.getPixelBuffer().getWidth();
         paletteData = ps.getPixelBuffer();

         for (y = 0; y < rows; y++) {
            for (x = 0; x < cols; x++) {
               pos = getPixel(p, x, y)[2] & 0xFF;

               if (pos >= paletteWidth) {
                  setPixel(p, x, y, zeroPixel);
               }

               setPixel(p, x, y, getPixel(paletteData, pos, 0));
            }
         }
      }

      return 0;
   }

   /**
    * Returns a fresh four-byte copy for in-range positions, so callers can change it and write it
    * back with setPixel.
    */
   private byte[] getPixel(PixelBuffer buf, int x, int y) {
      int offset = pixelOffset(buf, x, y);

      if (offset < 0) {
         return zeroPixel;
      }
      byte[] data = buf.getPlanes()[0];

      return new byte[]{ data[offset], data[offset + 1], data[offset + 2], data[offset + 3] };
   }

   /**
    * The first 8 bits must equal 0x2f; otherwise null is returned and nothing more is read. On
    * success the result is slot 0's buffer, which is buf when buf is not null.
    */
   public PixelBuffer decode(PixelBuffer buf) {
      int sign;
      sign = bitReader.readBitsInt(8);
      if (sign != 0x2f) {
         return null;
      }
      readImageStream(buf);

      return subImages[0].getPixelBuffer();
   }

   /**
    * Decodes into slot 0's own buffer, with no caller-supplied target.
    */
   public void readStream() {
      readImageStream(null);
   }

   /**
    * Fills plane 3 of buf with alpha values, then undoes the row filter named by the header's
    * color mode, and returns 0. Version bits 0 mean raw bytes and 1 means a lossless stream; other
    * values leave the plane as it was before filtering.
    */
   public int emitRows(PixelBuffer buf) {
      int x;
      int y;
      int rows;
      int cols;
      byte[] m;
      byte[] plantes;
      byte[] srcRaw;
      PixelBuffer pb;
      int fmt;
      int strides;
      int colorMode;
      int pos;
      int xbit;
      int w;

      plantes = buf.getPlanes()[3];
      strides = buf.stride()[3];
      rows = buf.getHeight();
      cols = buf.getWidth();
      fmt = header.getVersionBits();

      if (fmt == 0) {
         for (y = 0; y < rows; y++) {
            // Each row reads exactly cols bytes and places them at y * strides, so padding beyond
            // the width stays untouched.
            m = bitReader.readBytes(cols);
            System.arraycopy(m, 0, plantes, y * strides, m.length);
         }
      } else if (fmt == 1) {
         readStream();
         pb = subImages[0].getPixelBuffer();
         srcRaw = pb.getPlanes()[0];

         for (y = 0; y < rows; y++) {
            // alpha values are carried in the green channel of the decoded image
            xbit = pixelOffset(pb, 0, y) + 2;
            // w walks the alpha plane one byte per pixel, while xbit steps 4 bytes per decoded
            // pixel, staying on the green byte.
            w = strides * y;
            for (x = 0; x < cols; x++) {
               plantes[w] = srcRaw[xbit];
               w++;
               xbit += 4;
            }
         }
      }

      colorMode = header.getColorMode();
      if (colorMode != 0) {
         // Whatever the filter, the first row is undone as a running sum from the left; 10, 5, 3
         // become 10, 15, 18, with byte additions wrapping mod 256.
         for (x = 1; x < buf.getWidth(); x++) {
            buf.getPlanes()[3][x] += buf.getPlanes()[3][(x - 1)];
         }

         pos = buf.stride()[3];
         // The first column adds the value above it for every row after the first.
         for (y = 1; y < buf.getHeight(); y++) {
            buf.getPlanes()[3][pos] += buf.getPlanes()[3][(pos - buf.stride()[3])];
            pos += buf.stride()[3];
         }

         switch (colorMode) {
            // Mode 1 adds the left neighbour to each remaining pixel, left to right, so each
            // addition sees the value already restored.
            case 1:
               for (y = 1; y < buf.getHeight(); ++y) {
                  pos = buf.stride()[3] * y + 1;
                  for (x = 1; x < buf.getWidth(); ++x) {
                     buf.getPlanes()[3][pos] += buf.getPlanes()[3][(pos - 1)];
                     ++pos;
                  }
               }
               break;
            // Mode 2 adds the pixel above, which was restored in the previous row.
            case 2:
               for (y = 1; y < buf.getHeight(); ++y) {
                  pos = buf.stride()[3] * y + 1;
                  for (x = 1; x < buf.getWidth(); ++x) {
                     buf.getPlanes()[3][pos] += buf.getPlanes()[3][(pos - buf.stride()[3])];
                     ++pos;
                  }
               }
               break;
            // Mode 3 adds left + above - aboveLeft clamped to 0..255; for example 100 + 120 - 90 =
            // 130.
            case 3:
               for (y = 1; y < buf.getHeight(); y++) {
                  pos = buf.stride()[3] * y + 1;
                  for (x = 1; x < buf.getWidth(); x++, pos++) {
                     int number = (buf.getPlanes()[3][(pos - 1)] & 0xFF)
                        + (buf.getPlanes()[3][(pos - buf.stride()[3])] & 0xFF)
                        - (buf.getPlanes()[3][(pos - buf.stride()[3] - 1)] & 0xFF);

                     buf.getPlanes()[3][pos] += ByteUtils.clampToByte(number) & 0xFF;
                  }
               }
               break;
            default:
               break;
         }
      }
      return 0;
   }

   /**
    * An alpha header supplies the size. Otherwise two 14-bit fields hold width - 1 and height - 1
    * (99 gives 100), followed by one bit and a 3-bit field that are read and discarded.
    */
   public void readImageStream(PixelBuffer buf) {
      int transformCount;
      Dimensions transform;
      int type;
      int bits;
      int insize;
      SessionState state;
      SessionState ss;
      int bit;

      if (!header.isAlpha()) {
         width = bitReader.readBitsInt(14) + 1;
         height = bitReader.readBitsInt(14) + 1;
         bitReader.readBit();
         bitReader.readBitsInt(3);
      } else {
         width = header.getWidth();
         height = header.getHeight();
      }

      // Each set bit announces one more transform; a fifth one throws, so at most four are held.
      transforms = new Dimensions[4];
      bit = 0;

      while (bitReader.readBit()) {
         if (bit >= transforms.length) {
            throw new PdfArgumentException("Error decode lossless image: incorrect transform count");
         }
         transforms[bit] = new Dimensions();
         // The 2-bit type is kept in Y and selects the inverse step later.
         transforms[bit].setY(bitReader.readBitsInt(2));

         type = transforms[bit].getY();

         switch (type) {
            case 0:
               // predictor
               transform = transforms[bit];
               readTransform(transform);
               // Predictor modes go into slot 2, with the size bits kept as its shift to map a
               // pixel to its block.
               decodeSubImage(2, transform.getWidth(), transform.getHeight());
               subImages[2].setShift(transform.getX());
               break;

            case 1:
               // cross color
               transform = transforms[bit];
               readTransform(transform);
               // Cross-color elements go into slot 3 the same way.
               decodeSubImage(3, transform.getWidth(), transform.getHeight());
               subImages[3].setShift(transform.getX());
               break;

            case 3: {
               // color indexing
               insize = bitReader.readBitsInt(8) + 1;
               if (insize <= 2) {
                  bits = 3;
               } else if (insize <= 4) {
                  bits = 2;
               } else if (insize <= 16) {
                  bits = 1;
               } else {
                  bits = 0;
               }

               decodeSubImage(4, insize, 1);
               state = subImages[4];
               state.setShift(bits);
               if (bits > 0) {
                  // Since + binds before >>, this is (width + mask) >> bits; width 10 with shift 2
                  // gives (10 + 3) >> 2 = 3.
                  subWidth = width + ((1 << bits) - 1) >> bits;
               }

               // palette entries are delta coded
               insize = state.getPixelBuffer().getWidth() << 2;
               byte[] u = state.getPixelBuffer().getPlanes()[0];
               // Each byte from index 4 on adds the byte four places earlier, the same channel of
               // the previous entry, wrapping mod 256; running forward makes every entry
               // accumulate all earlier ones.
               for (int y = 4; y < insize; y++) {
                  u[y] = (byte) ((u[y] & 0xFF) + (u[(y - 4)] & 0xFF));
               }
               break;
            }

            default:
               break;
         }
         bit++;
      }
      transformCount = bit;

      ss = subImages[0];
      // A caller-supplied buffer becomes the target of slot 0 before its size is set.
      if (buf != null) {
         ss.setSource(buf);
      }
      ss.setSize(width, height);

      if (header.isAlpha()) {
         subImages[0].setAlphaFlag(1);
      }

      // The main image comes after all transform data in the stream, so it is decoded only once
      // the loop has consumed them.
      decodeSubImage(0, width, height);

      // transforms are undone in reverse order
      for (int t = transformCount - 1; t >= 0; t--) {
         switch (transforms[t].getY()) {
            case 0: {
               SessionState[] bis1 = subImages;
               SessionState ss1 = bis1[0];
               SessionState ss2 = bis1[2];
               PixelBuffer pb1 = ss1.getPixelBuffer();
               int rows = pb1.getHeight();
               int cols = pb1.getWidth();
               int shift = ss2.getShift();
               PixelBuffer p2 = ss2.getPixelBuffer();

               for (int y = 0; y < rows; y++) {
                  for (int x = 0; x < cols; x++) {
                     // The mode is the green byte of the predictor block. The first pixel is
                     // forced to mode 0, the rest of the first column to 2 (top), and the rest of
                     // the first row to 1 (left).
                     int mode = readChannel(p2, x >> shift, y >> shift, 2);

                     if (x == 0) {
                        if (y == 0) {
                           mode = 0;
                        } else {
                           mode = 2;
                        }
                     } else if (y == 0) {
                        mode = 1;
                     }

                     // Only modes 0 to 13 exist; a larger value stops the decode.
                     if (mode > 13) {
                        throw new PdfArgumentException("Error apply predictor transform: incorrect mode");
                     }

                     byte[] left = getPixel(pb1, x - 1, y);
                     byte[] topLeft = getPixel(pb1, x - 1, y - 1);
                     byte[] top = getPixel(pb1, x, y - 1);
                     byte[] topRight;
                     // On the last column, the top-right neighbour is taken as the first pixel of
                     // the current row, which follows the pixel above in row-major order.
                     if (x == pb1.getWidth() - 1) {
                        topRight = getPixel(pb1, 0, y);
                     } else {
                        topRight = getPixel(pb1, x + 1, y - 1);
                     }
                     byte[] pred = new byte[4];
                     switch (mode) {
                        case 0:        // Opaque black color
                           pred[0] = -1;
                           pred[1] = 0;
                           pred[2] = 0;
                           pred[3] = 0;
                           break;
                        case 1:        // L
                           ByteUtils.copyInt(pred, left);
                           break;
                        case 2:        // T
                           ByteUtils.copyInt(pred, top);
                           break;
                        case 3:        // TR
                           ByteUtils.copyInt(pred, topRight);
                           break;
                        case 4:        // TL
                           ByteUtils.copyInt(pred, topLeft);
                           break;
                        case 5:        // Average (Average (L, TR), T)
                           pred[0] = average(average(left[0], topRight[0]), top[0]);
                           pred[1] = average(average(left[1], topRight[1]), top[1]);
                           pred[2] = average(average(left[2], topRight[2]), top[2]);
                           pred[3] = average(average(left[3], topRight[3]), top[3]);
                           break;
                        case 6:        // Average (L, TL)
                           averagePixels(left, topLeft, pred);
                           break;
                        case 7:        // Average (L, T)
                           averagePixels(left, top, pred);
                           break;
                        case 8:        // Average (TL, T)
                           averagePixels(topLeft, top, pred);
                           break;
                        case 9:        // Average (T, TR)
                           averagePixels(top, topRight, pred);
                           break;
                        case 10:       // Average (Average (L, TL), Average (T, TR))
                           pred[0] = average(average(left[0], topLeft[0]), average(top[0], topRight[0]));
                           pred[1] = average(average(left[1], topLeft[1]), average(top[1], topRight[1]));
                           pred[2] = average(average(left[2], topLeft[2]), average(top[2], topRight[2]));
                           pred[3] = average(average(left[3], topLeft[3]), average(top[3], topRight[3]));
                           break;
                        case 11: {     // Select (L, T) by distance to L + T - TL
                           // Mode 11 estimates each channel as L + T - TL and sums the absolute
                           // distances to L and to T. With L = 10, T = 20, TL = 15 the estimate is
                           // 15 and both distances are 5; ties go to top.
                           int pa = (left[0] & 0xFF) + (top[0] & 0xFF) - (topLeft[0] & 0xFF);
                           int pr = (left[1] & 0xFF) + (top[1] & 0xFF) - (topLeft[1] & 0xFF);
                           int pg = (left[2] & 0xFF) + (top[2] & 0xFF) - (topLeft[2] & 0xFF);
                           int pb = (left[3] & 0xFF) + (top[3] & 0xFF) - (topLeft[3] & 0xFF);
                           int pLeftDiff = MathUtils.absInt(pa - (left[0] & 0xFF))
                              + MathUtils.absInt(pr - (left[1] & 0xFF))
                              + MathUtils.absInt(pg - (left[2] & 0xFF))
                              + MathUtils.absInt(pb - (left[3] & 0xFF));
                           int pTopDiff = MathUtils.absInt(pa - (top[0] & 0xFF))
                              + MathUtils.absInt(pr - (top[1] & 0xFF))
                              + MathUtils.absInt(pg - (top[2] & 0xFF))
                              + MathUtils.absInt(pb - (top[3] & 0xFF));
                           byte[] chosen = left;
                           if (pLeftDiff >= pTopDiff) {
                              chosen = top;
                           }
                           ByteUtils.copyInt(pred, chosen);
                           break;
                        }
                        case 12:       // ClampAddSubtractFull (L, T, TL)
                           pred[0] = clampAddSubtractFull(left[0] & 0xFF, top[0] & 0xFF, topLeft[0] & 0xFF);
                           pred[1] = clampAddSubtractFull(left[1] & 0xFF, top[1] & 0xFF, topLeft[1] & 0xFF);
                           pred[2] = clampAddSubtractFull(left[2] & 0xFF, top[2] & 0xFF, topLeft[2] & 0xFF);
                           pred[3] = clampAddSubtractFull(left[3] & 0xFF, top[3] & 0xFF, topLeft[3] & 0xFF);
                           break;
                        case 13:       // ClampAddSubtractHalf (Average (L, T), TL)
                           pred[0] = clampAddSubtractHalf(average(left[0], top[0]) & 0xFF, topLeft[0] & 0xFF);
                           pred[1] = clampAddSubtractHalf(average(left[1], top[1]) & 0xFF, topLeft[1] & 0xFF);
                           pred[2] = clampAddSubtractHalf(average(left[2], top[2]) & 0xFF, topLeft[2] & 0xFF);
                           pred[3] = clampAddSubtractHalf(average(left[3], top[3]) & 0xFF, topLeft[3] & 0xFF);
                           break;
                        default:
                           break;
                     }
                     // The stored residual plus the prediction, wrapping mod 256, gives the final
                     // pixel.
                     byte[] pix = getPixel(pb1, x, y);
                     pix[0] = (byte) ((pix[0] & 0xFF) + (pred[0] & 0xFF));
                     pix[1] = (byte) ((pix[1] & 0xFF) + (pred[1] & 0xFF));
                     pix[2] = (byte) ((pix[2] & 0xFF) + (pred[2] & 0xFF));
                     pix[3] = (byte) ((pix[3] & 0xFF) + (pred[3] & 0xFF));
                     setPixel(pb1, x, y, pix);
                  }
               }
               break;
            }

            case 1: {
               SessionState[] bisCC = subImages;
               SessionState imCC = bisCC[0];
               SessionState colCC = bisCC[3];

               PixelBuffer p1 = imCC.getPixelBuffer();
               int rows2 = p1.getHeight();
               int cols2 = p1.getWidth();

               int bitsCC = colCC.getShift();
               PixelBuffer p2 = colCC.getPixelBuffer();

               for (int y2 = 0; y2 < rows2; y2++) {
                  for (int x2 = 0; x2 < cols2; x2++) {
                     // Each pixel uses the cross-color element of its block, found by shifting the
                     // coordinates by slot 3's shift.
                     byte[] last = getPixel(p2, x2 >> bitsCC, y2 >> bitsCC);
                     byte[] px = getPixel(p1, x2, y2);

                     // Channel 1 is updated first, and its new value feeds the channel 3 term, so
                     // these two statements cannot be swapped.
                     px[1] = (byte) ((px[1] & 0xFF) + (colorTransformDelta(last[3], px[2]) & 0xFF));
                     px[3] = (byte) ((px[3] & 0xFF)
                        + ((byte) (colorTransformDelta(last[2], px[2]) + colorTransformDelta(last[1], px[1])) & 0xFF));
                     px[1] = (byte) (px[1] & 0xFF);
                     px[3] = (byte) (px[3] & 0xFF);
                     setPixel(p1, x2, y2, px);
                  }
               }
               break;
            }

            case 2: {
               // subtract green
               PixelBuffer p1SG = subImages[0].getPixelBuffer();
               int rows2SG = p1SG.getHeight();
               int cols2SG = p1SG.getWidth();

               for (int y2 = 0; y2 < rows2SG; y2++) {
                  for (int x2 = 0; x2 < cols2SG; x2++) {
                     byte[] px = getPixel(p1SG, x2, y2);
                     // Channels 1 and 3 get the green byte added back, wrapping mod 256.
                     px[1] = (byte) ((px[1] & 0xFF) + (px[2] & 0xFF));
                     px[3] = (byte) ((px[3] & 0xFF) + (px[2] & 0xFF));
                     setPixel(p1SG, x2, y2, px);
                  }
               }
               break;
            }

            case 3:
               // Palette expansion runs here, so any transform read before color indexing is
               // undone after it.
               applyColorIndexing();
               break;

            default:
               break;
         }
      }
   }
}
