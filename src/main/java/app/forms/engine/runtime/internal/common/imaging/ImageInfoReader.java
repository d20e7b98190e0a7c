/*
 * Identifies raw image bytes by their leading header values, reads pixel size and resolution into
 * ImageBounds, and builds complete BMP files from bitmap-info data held in a reader.
 * detectImageFormat runs a fixed sequence of is* probes and returns a numeric code.
 * readByFormatCode maps that code to one reader, so readAnyInfo and readImageBounds both probe and
 * then read. Every probe and reader wraps the array in its own ByteArraySource and disposes it in
 * a finally block, so the methods share no state and can be called in any order. probeFormatCode
 * and detectEmfKind use their own numbering for metafile kinds, separate from detectImageFormat's
 * codes.
 */
package app.forms.engine.runtime.internal.common.imaging;

import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.imaging.render.internal.wmf.MetafileReader;
import app.forms.imaging.render.internal.wmf.PlaceableHeader;
import app.forms.imaging.render.internal.wmf.BoundsHeader;
import app.forms.engine.drawing.impl.util.DataReader;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.engine.drawing.impl.util.StringChecks;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.port.system.core.io.BinaryWriter;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.FloatRectangle;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.ByteArraySource;

/** Image header probing for raster/vector images (format codes 1=EMF, 2=WMF, 3=PICT, 4=JPEG, 5=PNG, 6=BMP, 7=GIF, 8=read by ExifReader). */
public final class ImageInfoReader {
  /**
   * Positions in this index matter: readWmfRecordInfo switches on indexOf results 11, 12 and 13
   * for IHDR, pHYs and IEND. Inserting or reordering names before them changes which chunks are
   * recognised.
   */
  private static final StringIndex knownChunkNames =
              new StringIndex("bmp", "emf", "jpg", "jpeg", "png",
                      "wmf", "pict", "pct", "gif", "tif", "tiff",
                      "IHDR", "pHYs", "IEND");

  /**
   * Returns ImageBounds for a PICT image, read from its bounding rectangle.
   */
  public static ImageBounds readPlaceableWmfInfo(byte[] data) {
    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);

      // Skips the first 16-bit word, then reads the rectangle words in top, left, bottom, right
      // order, each passed through swapBytes.
      reader.readUInt16();
      int top = swapBytes(reader.readUInt16());
      int left = swapBytes(reader.readUInt16());
      int bottom = swapBytes(reader.readUInt16());
      int right = swapBytes(reader.readUInt16());
      // Size is the difference of the corners; e.g. top 0, left 0, bottom 480, right 640 gives 640
      // by 480, and inverted corners give negative sizes here.
      int width = right - left;
      int height = bottom - top;
      return ImageBounds.fromCornersAndUnits(left, top, right, bottom,
              NumberUtil.toInches(width), NumberUtil.toInches(height));
    } finally {
      ms.dispose();
    }
  }

  /**
   * Returns ImageBounds for a WMF, handling both placeable and
   * non-placeable formats, falling back to MetafileReader if needed.
   */
  public static ImageBounds readWmfInfo(byte[] data) {
    // Data passing isWmf has no placeable header to read, so MetafileReader sizes it; this test
    // runs first, and data of neither kind is rejected with InvalidStateException.
    if (isWmf(data)) {
      return readViaFallbackParser(data);
    }

    if (!isPlaceableWmf(data)) {
      throw new InvalidStateException("Unexpected image type.");
    }

    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);
      PlaceableHeader wmf = new PlaceableHeader();
      wmf.read(reader);
      FloatRectangle rect = wmf.getBounds();
      ImageBounds bounds = ImageBounds.fromCorners((int) rect.getMinX(), (int) rect.getMinY(),
              (int) rect.getMaxX(), (int) rect.getMaxY(),
              wmf.getUnitsPerInch(), wmf.getUnitsPerInch());
      // The fallback runs only when both width and height are non-positive; a header with just one
      // empty dimension is returned as read.
      if (bounds.getWidth() <= 0 && bounds.getHeight() <= 0) {
        bounds = readViaFallbackParser(data);
      }

      return bounds;
    } finally {
      ms.dispose();
    }
  }

  /**
   * Switch on format code, returns ImageBounds for known types,
   * or a default 100x100 ImageBounds otherwise.
   */
  public static ImageBounds readByFormatCode(byte[] data, int format) {
    ImageBounds result;
    // Case labels follow detectImageFormat's codes, not probeFormatCode's; e.g. PNG-signed data
    // gets 5 and is parsed by readWmfRecordInfo's chunk walk, while code 1 reads a BoundsHeader
    // through readTiffInfo.
    switch (format) {
      case 1: // EMF
        result = readTiffInfo(data);
        break;
      case 2: // WMF
        result = readWmfInfo(data);
        break;
      case 3: // PICT
        result = readPlaceableWmfInfo(data);
        break;
      case 4: // JPEG
        result = readJpegInfo(data);
        break;
      case 5: // PNG
        result = readWmfRecordInfo(data);
        break;
      case 6: // BMP
        result = readBmpInfo(data);
        break;
      case 7: // GIF
        result = readGifInfo(data);
        break;
      case 8:
        result = readPngInfo(data);
        break;
      default:
        // Any other code, including 0 for unrecognised or empty data, gives a 100 by 100 size at
        // 96 dpi rather than an error.
        result = ImageBounds.ofSize(100, 100, 96.0, 96.0);
        break;
    }

    return result;
  }

  /**
   * Reads the size and resolution of data in whichever format detectImageFormat finds; data of no
   * known format gives readByFormatCode's 100 x 100 default.
   */
  public static ImageBounds readAnyInfo(byte[] data) {
    // Only detection swallows exceptions; the chosen reader can still throw, e.g.
    // InvalidStateException from readJpegInfo on a segment length below 2.
    return readByFormatCode(data, detectImageFormat(data));
  }

  /** True when detectImageFormat recognises the data as one of the formats it knows. */
  public static boolean isWellKnownImage(byte[] data) {
    return detectImageFormat(data) != 0;
  }

  /**
   * Detects the metafile format from a stream header.
   */
  public static int probeFormatStream(AbstractStream stream) {
    // Rewinds to 0 before reading, so any position the caller left the stream at is lost.
    stream.setPosition(0L);
    return probeFormatCode(StringChecks.readHeaderBlock(stream, 512));
  }

  /**
   * Classifies EMF data: 0 if it is not EMF, 3 if the header does not match,
   * otherwise 5 or 4 depending on the lowest bit of the flags that follow.
   */
  public static int detectEmfKind(byte[] data) {
    int result;
    if (isEmf(data)) {
      AbstractStream ms = new ByteArraySource(data);
      try {
        BinaryReader reader = new BinaryReader(ms);
        // Skips the first record's type; the next 32-bit value is that record's size and is used
        // as the absolute offset of the record that follows.
        reader.readUInt32();
        long recordSize = reader.readUInt32();
        reader.getBaseStream().setPosition(recordSize);

        long recordType = reader.readUInt32();
        // The record found at that offset must have type 0x46, and after two skipped 32-bit fields
        // the signature must match, or the data is classed 3.
        if (recordType != 0x46L) {
          result = 3;
          return result;
        }

        reader.readInt32();
        reader.readInt32();

        int signature = reader.readInt32();
        if (signature != 726027589) {
          result = 3;
          return result;
        }

        // With version 0x4001, only bit 0 of the next 16-bit value decides: e.g. 0x0003 gives 5
        // and 0x0002 gives 4. Any other version gives 3.
        int version = reader.readUInt16();
        if (version == 0x4001) {
          int recordCount = reader.readUInt16();
          if ((recordCount & 1) == 1) {
            result = 5;
            return result;
          }

          result = 4;
          return result;
        }

        result = 3;
      } finally {
        ms.dispose();
      }

      return result;
    }

    return 0;
  }

  /**
   * Detects the image format from raw data.
   * Tries various image-type probes, returning a format code or 0 (unknown).
   */
  public static int detectImageFormat(byte[] data) {
    // Null or empty input returns 0 without probing.
    if (data != null && data.length != 0) {
      // Probes run in this fixed order and the first match wins, so both WMF layouts are tried
      // before EMF. Any Throwable a probe throws ends detection with 0 instead of propagating.
      try {
        if (isWmf(data)) {
          return 2;
        }

        if (isPlaceableWmf(data)) {
          return 2;
        }

        if (isEmf(data)) {
          return 1;
        }

        if (isJpeg(data)) {
          return 4;
        }

        if (isPng(data)) {
          return 5;
        }

        if (isBmp(data)) {
          return 6;
        }

        if (isPict(data)) {
          return 3;
        }

        if (isGif(data)) {
          return 7;
        }

        if (isExifImage(data)) {
          return 8;
        }
      } catch (Throwable ignored) {
      }

      return 0;
    } else {
      return 0;
    }
  }

  /**
   * MetafileReader's size, truncated to int, gives the dimensions; its getWidth and getHeight
   * values fill the resolution arguments.
   */
  private static ImageBounds readViaFallbackParser(byte[] data) {
    MetafileReader reader = new MetafileReader(data);
    return ImageBounds.ofSize((int) reader.getSize().getWidth(), (int) reader.getSize().getHeight(),
            reader.getWidth(), reader.getHeight());
  }

  /** Creates a BMP file from raw BMI data. */
  public static byte[] wrapAsBmp(BinaryReader reader, int dataLength) {
    // The header is parsed only to learn the colour table size. The stream is then rewound to
    // start, so the whole BMI block, header included, is copied below.
    int start = (int) reader.getBaseStream().getPosition();
    BmpInfoHeader header = new BmpInfoHeader();
    header.read(reader);
    reader.getBaseStream().setPosition(start);
    // Fails if dataLength is negative or exceeds the bytes left from start.
    requireAvailable(reader.getBaseStream().getLength() - start, dataLength);
    int totalSize = dataLength + 14;
    byte[] dest = new byte[totalSize];
    AbstractStream ms = new ByteArraySource(dest);

    try {
      BinaryWriter writer = new BinaryWriter(ms);
      BmpFileHeader fileHeader = new BmpFileHeader();
      fileHeader.fileSize = (long) totalSize & 4294967295L;
      // Pixel data is taken to begin after a 14-byte file header, a 40-byte info header and the
      // colour table; e.g. a 1024-byte table gives offset 1078.
      fileHeader.dataOffset = (long) (header.getColorTableSize() + 54) & 4294967295L;
      fileHeader.write(writer);
      writer.flush();
      // The BMI bytes land right after the 14 reserved bytes, so the returned array is a complete
      // BMP file.
      reader.readInto(dest, 14, dataLength);
      return dest;
    } finally {
      ms.dispose();
    }
  }

  public static RenderContext toColorModel(AbstractImageEncoder imageCodecInfo) {
    return RenderContext.fromEncoder(imageCodecInfo);
  }

  public static boolean isPlaceableWmf(byte[] data) {
    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);
      // The first 32-bit value must equal the fixed key, and the 16-bit value after it must be
      // zero.
      long key = reader.readUInt32();
      if (key != 0x9AC6CDD7L) {
        return false;
      }

      return reader.readInt16() == 0;
    } finally {
      ms.dispose();
    }
  }

  public static boolean isPict(byte[] data) {
    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);
      // Skips the first ten bytes as five words, then reads the next word through swapBytes.
      reader.readUInt16();
      reader.readUInt16();
      reader.readUInt16();
      reader.readUInt16();
      reader.readUInt16();
      int bo = swapBytes(reader.readUInt16());
      // 273 is accepted at once; 17 is accepted only when the following swapped word is 767.
      if (bo == 273) {
        return true;
      }

      if (bo != 17) {
        return false;
      }

      return swapBytes(reader.readUInt16()) == 767;
    } finally {
      ms.dispose();
    }
  }

  /** Extracts width/height from a GIF header. */
  public static ImageBounds readGifInfo(byte[] data) {
    ByteArraySource ms = new ByteArraySource(data);
    try {
      // Width and height are the two 16-bit values after the first six bytes; resolution is passed
      // as 0 because none is read.
      ms.setPosition(6L);
      BinaryReader reader = new BinaryReader(ms);
      int width = reader.readUInt16();
      int height = reader.readUInt16();
      return ImageBounds.ofSize(width, height, 0.0, 0.0);
    } finally {
      ms.dispose();
    }
  }

  /** Reads PNG chunk info for width and height. */
  public static ImageBounds readWmfRecordInfo(byte[] data) {
    ByteArraySource ms = new ByteArraySource(data);
    try {
      DataReader reader = new DataReader(ms);
      // Starts past the first 8 bytes and walks chunks. Each pass reads a length and a 4-character
      // name, then skips length plus 4 bytes; the walk also ends at end of data, leaving unseen
      // values at 0.
      ms.setPosition(8L);
      boolean complete = false;
      double dpiX = 0.0;
      double dpiY = 0.0;
      int width = 0;
      int height = 0;

      while (!complete && ms.getPosition() < ms.getLength()) {
        long cl = reader.readLong();
        String chunkName = StringUtils2.fromChars(reader.readCharArray(4));
        switch (knownChunkNames.indexOf(chunkName)) {
          // IHDR: after reading width and height, steps back 8 bytes so the shared skip below
          // still starts at the chunk data.
          case 11:
            width = reader.readVarInt();
            height = reader.readVarInt();
            ms.seek(-8L, 1);
            break;
          case 12:
            // pHYs: values are per meter and become dots per inch only when the unit byte is 1;
            // e.g. 3780 gives about 96.01.
            int pixelsPerMeterX = (int) reader.readLong();
            int pixelsPerMeterY = (int) reader.readLong();
            short unitSpecifier = (short) (reader.readByte() & 255);
            if (unitSpecifier == 1) {
              dpiX = pixelsPerMeterX / 39.37007874015748;
              dpiY = pixelsPerMeterY / 39.37007874015748;
            }
            // falls through to stop after the pHYs chunk
          case 13:
            // Reaching pHYs or IEND ends the walk, so IHDR must come before pHYs for width and
            // height to be filled.
            complete = true;
        }

        long target = cl + 4L;
        ms.seek(target, 1);
      }

      return ImageBounds.ofSize(width, height, dpiX, dpiY);
    } finally {
      ms.dispose();
    }
  }

  /** Identifies the metafile format from magic bytes (1 = WMF without placeable header, 2 = placeable WMF, otherwise the EMF kind). */
  public static int probeFormatCode(byte[] data) {
    // Here non-placeable WMF is 1 and placeable WMF is 2, unlike detectImageFormat; anything else
    // gets detectEmfKind's 0, 3, 4 or 5.
    if (isWmf(data)) {
      return 1;
    }

    if (isPlaceableWmf(data)) {
      return 2;
    }

    return detectEmfKind(data);
  }

  public static boolean isEmf(byte[] data) {
    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);
      // The first 32-bit value must be 1, and the 32-bit value at offset 40 must match a fixed
      // value.
      long endian = reader.readUInt32();
      if (endian != 1L) {
        return false;
      }

      reader.getBaseStream().setPosition(40L);
      return reader.readUInt32() == 1179469088L;
    } finally {
      ms.dispose();
    }
  }

  public static boolean isBmp(byte[] data) {
    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);
      long signature = reader.readUInt16() & 4294967295L;
      if (signature != 19778L) {
        return false;
      }

      long fileSize = reader.readUInt32();
      reader.readUInt32();
      long dataOffset = reader.readUInt32();
      // A file size of 0 skips the check that the data offset lies within the file.
      if (fileSize != 0L && dataOffset > fileSize) {
        return false;
      }

      long headerSize = reader.readUInt32();
      // A 12-byte header holds 16-bit width and height, skipped together as one 32-bit read.
      // Larger headers, at least 16 bytes, hold them as two 32-bit values.
      boolean isCoreHeader = headerSize == 12L;
      if (!isCoreHeader && headerSize < 16L) {
        return false;
      }

      if (isCoreHeader) {
        reader.readUInt32();
      } else {
        reader.readInt32();
        reader.readInt32();
      }

      // Planes must be exactly 1, and bits per pixel must be one of 1, 4, 8, 16, 24 or 32.
      long planes = (long) reader.readUInt16() & 4294967295L;
      if (planes != 1L) {
        return false;
      }

      long bitsPerPixel = (long) reader.readUInt16() & 4294967295L;
      return bitsPerPixel == 1L || bitsPerPixel == 4L || bitsPerPixel == 8L || bitsPerPixel == 16L
              || bitsPerPixel == 24L || bitsPerPixel == 32L;
    } finally {
      ms.dispose();
    }
  }

  /** Reads JPEG dimensions from the SOF segment and the resolution from the JFIF or Exif segments. */
  public static ImageBounds readJpegInfo(byte[] data) {
    ByteArraySource ms = new ByteArraySource(data);
    try {
      DataReader reader = new DataReader(ms);
      // The first read consumes the start marker without checking it.
      reader.readInt();
      int marker = reader.readInt();
      FloatPoint resolution = FloatPoint.EMPTY.copy();

      // Masking with 0xfff0 groups markers 65472 to 65487. The loop stops at the first of these
      // other than 65476 and 65484, and that segment holds the dimensions.
      while ((0xfff0 & marker) != 65472 || marker == 65476 || marker == 65484) {
        boolean isExif = false;
        // Holds the resolution found so far. A segment may replace the entry, and it is copied
        // back into resolution afterwards, so the last segment that sets one wins.
        FloatPoint[] resolutionBuffer = new FloatPoint[]{resolution};
        int markerLength;
        short unit;
        int xDensity;
        int yDensity;
        long time;
        if (marker == 65504) {
          markerLength = reader.readInt();
          // A length under 2 cannot cover its own length field, so the read stops with
          // InvalidStateException.
          if (markerLength < 2) {
            throw new InvalidStateException("Unexpected image data.");
          }
          reader.getSource().seek(7L, 1);
          unit = (short) (reader.readByte() & 255);
          xDensity = reader.readInt();
          yDensity = reader.readInt();
          // Unit 1 keeps the densities as they are, and unit 2 multiplies them by 2.54 (e.g. 38
          // becomes 96.52). Any other unit keeps the earlier resolution.
          if (unit != 1) {
            if (unit == 2) {
              resolutionBuffer[0] = new FloatPoint((float) ((double) xDensity * 2.54),
                      (float) ((double) yDensity * 2.54));
            }
          } else {
            resolutionBuffer[0] = new FloatPoint(xDensity, yDensity);
          }

          // The flag marks that this branch has skipped its own segment, so the generic skip below
          // is bypassed; it is set for this segment too, not only for Exif ones.
          isExif = true;
          // Subtracting 14 accounts for the bytes consumed since the length field began, so the
          // stream ends at the segment's end.
          long distance = (long) (markerLength - 14);
          reader.getSource().seek(distance, 1);
        } else if (marker == 65505) {
          // The position before the length field is kept so the segment is left by absolute
          // offset, however much TiffDirectory consumed.
          time = reader.getSource().getPosition();
          markerLength = reader.readInt();
          if (markerLength < 2) {
            throw new InvalidStateException("Unexpected image data.");
          }
          String id = StringUtils2.fromChars(reader.readCharArray(6));
          if (StringUtils2.endsWith(id, "Exif")) {
            TiffDirectory dir = new TiffDirectory(reader);
            // Exif resolution replaces the current one only when both values are positive.
            if (dir.getXResolution() > 0.0 && dir.getYResolution() > 0.0) {
              resolutionBuffer[0] = new FloatPoint((float) dir.getXResolution(), (float) dir.getYResolution());
            }
          }

          isExif = true;
          reader.getSource().setPosition(time + (long) markerLength);
        }

        resolutionBuffer[0].copyTo(resolution);
        if (!isExif) {
          // Any other segment is skipped by its length, which counts its own two length bytes.
          int segmentSize = reader.readInt();
          if (segmentSize < 2) {
            throw new InvalidStateException("Unexpected image data.");
          }
          long numBytesToSeek = (long) (segmentSize - 2);
          ms.seek(numBytesToSeek, 1);
        }

        marker = reader.readInt();
      }

      // Skips three bytes of the frame segment, then reads height before width.
      ms.seek(3L, 1);
      int height = reader.readInt();
      int width = reader.readInt();
      return ImageBounds.ofSize(width, height, resolution.getX(), resolution.getY());
    } finally {
      ms.dispose();
    }
  }

  /** Reads size and resolution with an ExifReader. */
  public static ImageBounds readPngInfo(byte[] data) {
    // All four values come from TiffDirectory parsing the whole array.
    TiffDirectory dir = new TiffDirectory(data);
    return ImageBounds.ofSize(dir.getWidth(), dir.getHeight(), dir.getXResolution(), dir.getYResolution());
  }

  public static boolean isWmf(byte[] data) {
    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);
      // Accepts only when the first word is 0 or 1, the second is 9, and the 16-bit value after
      // twelve more skipped bytes is 0.
      short num1 = reader.readInt16();
      if (num1 != 0 && num1 != 1) {
        return false;
      }

      int num2 = reader.readInt16();
      if (num2 != 9) {
        return false;
      }

      reader.readInt16();
      reader.readInt32();
      reader.readInt16();
      reader.readInt32();
      return reader.readInt16() == 0;
    } finally {
      ms.dispose();
    }
  }

  /** Parses BITMAPINFOHEADER at base offset 14, extracting dimensions and DPI. */
  public static ImageBounds readBmpInfo(byte[] data) {
    ByteArraySource ms = new ByteArraySource(data);
    try {
      // Position 14 skips the file header. Height is made positive because in BMP its sign only
      // marks row order, and per-meter values become dots per inch.
      ms.setPosition(14L);
      BinaryReader reader = new BinaryReader(ms);
      BmpInfoHeader header = new BmpInfoHeader();
      header.read(reader);
      return ImageBounds.ofSize(header.width, MathUtils.absInt(header.height),
              header.xPixelsPerMeter / 39.37007874015748,
              header.yPixelsPerMeter / 39.37007874015748);
    } finally {
      ms.dispose();
    }
  }

  public static boolean isGif(byte[] data) {
    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);
      // Only the low three bytes of the first 32-bit value are compared; the fourth byte is
      // ignored.
      return (reader.readInt32() & 16777215) == 4606279;
    } finally {
      ms.dispose();
    }
  }

  public static boolean isMetafileFormat(int formatType) {
    // Codes 1 and 2 are detectImageFormat's EMF and WMF codes.
    return formatType == 2 || formatType == 1;
  }

  public static boolean isExifImage(byte[] data) {
    return TiffDirectory.isTiff(data);
  }

  public static ImageBounds readImageBounds(byte[] data) {
    return readByFormatCode(data, detectImageFormat(data));
  }

  /** Creates a BMP file from BMI data whose pixel bits lie at the given offset from the header start. */
  public static byte[] wrapBitsAsBmp(BinaryReader reader, int bitsOffset, int bitsLength) {
    // Reading the header advances to the colour table, which is length-checked and copied out
    // before the stream jumps to the bits.
    int start = (int) reader.getBaseStream().getPosition();
    BmpInfoHeader header = new BmpInfoHeader();
    header.read(reader);
    requireAvailable(reader.getBaseStream().getLength() - reader.getBaseStream().getPosition(),
            header.getColorTableSize());
    int headerSize = header.getColorTableSize() + 40;
    byte[] colorTable = reader.readBytes(header.getColorTableSize());
    // bitsOffset is checked against the bytes left from start, then bitsLength against what
    // remains after that offset, so the later seek and copy stay inside the stream.
    requireAvailable(reader.getBaseStream().getLength() - start, bitsOffset);
    requireAvailable(reader.getBaseStream().getLength() - start - bitsOffset, bitsLength);
    reader.getBaseStream().setPosition(start + bitsOffset);
    // The output holds the file header, the re-written info header and colour table, then the
    // bits; e.g. a 1024-byte table and 4000 bits give bitsStart 1078 and totalSize 5078. Source
    // bytes between the table and bitsOffset are not copied.
    int bitsStart = headerSize + 14;
    int totalSize = bitsStart + bitsLength;
    byte[] dest = new byte[totalSize];
    AbstractStream ms = new ByteArraySource(dest);

    try {
      BinaryWriter writer = new BinaryWriter(ms);
      BmpFileHeader fileHeader = new BmpFileHeader();
      fileHeader.fileSize = (long) totalSize & 4294967295L;
      fileHeader.dataOffset = (long) bitsStart & 4294967295L;
      fileHeader.write(writer);
      header.write(writer);
      writer.writeBytes(colorTable);
      writer.flush();
      reader.readInto(dest, bitsStart, bitsLength);
    } finally {
      ms.dispose();
    }

    return dest;
  }

  public static boolean isMetafile(byte[] data) {
    return isMetafileFormat(detectImageFormat(data));
  }

  private static void requireAvailable(long available, long count) {
    // Negative counts fail as well as counts above available; e.g. available 8 with count 10
    // throws InvalidStateException.
    if (count < 0L || count > available) {
      throw new InvalidStateException("Unexpected image data.");
    }
  }

  public static ImageBounds readTiffInfo(byte[] data) {
    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);
      // BoundsHeader is read from offset 0 and supplies both the corner rectangle and the
      // resolutions.
      BoundsHeader wmr = new BoundsHeader();
      wmr.read(reader);
      IntRectangle bounds = wmr.getBounds();
      return ImageBounds.fromCorners(bounds.getMinX(), bounds.getMinY(),
              bounds.getMaxX(), bounds.getMaxY(), wmr.getDpiX(), wmr.getDpiY());
    } finally {
      ms.dispose();
    }
  }

  /** Checks for JPEG SOI marker (0xFFD8). */
  public static boolean isJpeg(byte[] data) {
    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);
      return (reader.readUInt16() & 4294967295L) == 55551L;
    } finally {
      ms.dispose();
    }
  }

  public static boolean isPng(byte[] data) {
    AbstractStream ms = new ByteArraySource(data);
    try {
      BinaryReader reader = new BinaryReader(ms);
      // The first two 32-bit values must both match fixed values.
      long recordType = reader.readUInt32();
      if (recordType != 1196314761L) {
        return false;
      }

      return reader.readUInt32() == 169478669L;
    } finally {
      ms.dispose();
    }
  }

  /** PICT stores its words big-endian: swaps the two bytes of a 16-bit value and keeps its sign. */
  private static int swapBytes(int value) {
    // Example: 0x1100 becomes 0x0011, which is 17; 0x00FF becomes 0xFF00, which the short cast
    // turns into -256.
    return (short) (((value & 0xFF) << 8) | ((value >> 8) & 0xFF));
  }
}
