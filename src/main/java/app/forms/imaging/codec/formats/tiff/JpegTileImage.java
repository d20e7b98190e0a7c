/*
 * Decodes JPEG-compressed TIFF image data into a GlyphRenderer sink, one region at a time. setTags
 * pulls the tag values (size, offsets, table arrays, restart settings) into fields, and
 * decodeStrip then hands each region to one of two visitors through InterlacedTiler. TileDecoder
 * decodes each tile from its own byte range with a progressive JPEG decoder and draws it at the
 * tile's origin. TileRebuilder loads one JPEG stream at dataOffset. If that load fails for lack of
 * a scan segment, it splices the strip bytes into a rebuilt stream and loads again.
 */
package app.forms.imaging.codec.formats.tiff;

import app.core.lib.engine.exceptions.PdfFormatException;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.exceptions.SlotException;
import java.util.ArrayList;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.imaging.drawing.ConcatenatedStream;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.lib.imaging.core.common.decoding.ProgressiveJpegDecoder;
import app.forms.imaging.core.internal.tiff.StripTileDecoder;
import app.forms.core.imaging.internal.common.jpeg.EncoderState;
import app.forms.core.imaging.internal.common.jpeg.JpegByteReader;
import app.forms.core.imaging.internal.common.jpeg.ScanComponent;
import app.forms.core.imaging.internal.common.jpeg.ShortBitWriter;
import app.forms.imaging.internal.core.jpeg.TileRenderer;
import app.forms.imaging.internal.core.loading.ColorSpaceMapper;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.util.data.common.lists.IntList;
import app.forms.lib.imaging.internal.core.numeric.Primitives;
import app.forms.imaging.formats.core.loaders.CidFont;
import app.forms.imaging.codec.impl.jpeg.ScanStreamEncoder;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.forms.imaging.render.impl.tiles.TileAssembler;
import app.forms.imaging.render.impl.tiles.TileSource;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.binary.ArrayWriter;
import app.forms.core.binary.DataWriter;
import app.forms.core.binary.BinaryReader;
import imaging.sdk.core.graphics.jfif.JpegImage;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.core.shapes.TiffDirectory;
import java.util.Arrays;

public class JpegTileImage extends StripTileDecoder {
  /**
   * Shared with InterlacedTiler in decodeStrip and with every TileRenderer that TileDecoder
   * creates.
   */
  private final PaintState context;
  /**
   * The fields from here down stay at their defaults until setTags fills them, so setTags must run
   * before decodeStrip.
   */
  private int width;
  private int height;
  private app.forms.imaging.tiff.TiffField[] tags;
  private long[] offsets;
  private long[] lengths;
  private long[] flags;
  /**
   * Used as the row extent when TileRebuilder counts MCU rows.
   */
  private int tileSize;
  private long dataOffset;
  private int sampleCount;
  /**
   * In rebuildJpeg, a zero value here turns off the rebuild, and a non-zero value is the position
   * where the rebuilt segment is inserted.
   */
  private int restartInterval;

  public JpegTileImage(
      TiffDirectory directory,
      int width,
      int height,
      PaintState context) {
    // The superclass gets the constructor's width and height, but this class's own width and
    // height fields are set only by tags 256 and 257.
    super(directory, width, height);
    this.context = context;
  }

  @Override
  public void decodeStrip(
      BinaryReader input,
      Rect2 targetRegion,
      GlyphRenderer sink) {
    // The inherited hasSampleFormat flag picks the path: per-tile decoding through TileAssembler,
    // or loading the whole embedded JPEG with a rebuild as fallback.
    Visitor prefetcher =
        hasSampleFormat ? new TileDecoder(
                input,
                sink,
                dataOffset,
                this)
            : new TileRebuilder(
                input,
                sink,
                dataOffset,
                this);
    // The tiler calls back the chosen visitor's visit for the parts of targetRegion, using the
    // shared paint context.
    InterlacedTiler.processWithMode(targetRegion, prefetcher, context);
  }

  public int getSampleCount() {
    return sampleCount;
  }

  public app.forms.imaging.tiff.TiffField[] getTags() {
    return tags;
  }

  public void setTags(app.forms.imaging.tiff.TiffField[] tags) {
    this.tags = tags;
    // Tags are handled in array order, so a repeated tag code overwrites the earlier value, and
    // unlisted codes are ignored.
    for (app.forms.imaging.tiff.TiffField tag : tags) {
      // TIFF tag ids
      switch (tag.getTypeCode()) {
        case 256:
          {
            int[] v =
                    Conversions.castNullable(
                        tag.getValue(),
                        int[].class);
            // A null cast result leaves the field unchanged. The mask keeps only the low 16 bits,
            // so 0x12345 becomes 0x2345.
            if (v != null) width = v[0] & 0xFFFF;
            break;
          }
        case 257:
          {
            int[] v =
                    Conversions.castNullable(
                        tag.getValue(),
                        int[].class);
            if (v != null) height = v[0] & 0xFFFF;
            break;
          }
        case 278:
          {
            int[] v =
                    Conversions.castNullable(
                        tag.getValue(),
                        int[].class);
            if (v != null) tileSize = v[0] & 0xFFFF;
            break;
          }
        case 519:
          {
            long[] v =
                    Conversions.castNullable(
                        tag.getValue(),
                        long[].class);
            if (v != null) {
              // The arrays are copied, so later changes to the tag's own array do not reach
              // offsets, lengths or flags.
              offsets = new long[v.length];
              System.arraycopy(v, 0, offsets, 0, offsets.length);
            }
            break;
          }
        case 520:
          {
            long[] v =
                    Conversions.castNullable(
                        tag.getValue(),
                        long[].class);
            if (v != null) {
              lengths = new long[v.length];
              System.arraycopy(v, 0, lengths, 0, lengths.length);
            }
            break;
          }
        case 521:
          {
            long[] v =
                    Conversions.castNullable(
                        tag.getValue(),
                        long[].class);
            if (v != null) {
              flags = new long[v.length];
              System.arraycopy(v, 0, flags, 0, flags.length);
            }
            break;
          }
        case 513:
          {
            long[] v =
                    Conversions.castNullable(
                        tag.getValue(),
                        long[].class);
            // The mask reads the first entry as an unsigned 32-bit value.
            if (v != null) dataOffset = v[0] & 0xFFFFFFFFL;
            break;
          }
        case 515:
          {
            long[] v =
                    Conversions.castNullable(
                        tag.getValue(),
                        long[].class);
            // Narrowing to int keeps only the low 32 bits of the first entry.
            if (v != null) sampleCount = (int) v[0];
            break;
          }
        case 514:
          {
            long[] v =
                    Conversions.castNullable(
                        tag.getValue(),
                        long[].class);
            if (v != null) restartInterval = (int) v[0];
            break;
          }
      }
    }
  }

  public int getWidth() {
    return width;
  }

  /**
   * Decodes tiles one by one: visit lets TileAssembler split a region into tiles and call readTile
   * for each of them.
   */
  static final class TileDecoder
      implements Visitor, TileSource {
    private final BinaryReader input;
    private final GlyphRenderer sink;
    private final JpegTileImage owner;

    TileDecoder(
        BinaryReader input,
        GlyphRenderer sink,
        long dataOffset,
        JpegTileImage owner) {
      this.input = input;
      this.sink = sink;
      this.owner = owner;
    }

    @Override
    public final int[] readTile(
        int tileIndex, int tileX, int tileY, Rect2 imageRegion) {
      // The tile's origin is its column and row times the inherited per-tile step values, so with
      // a step of 256, tile (2, 1) starts at (512, 256).
      int xOffset = owner.bitOffset * tileX;
      int yOffset = owner.bitsPerSample2 * tileY;
      // The tile's byte range comes from the inherited per-tile buffers, indexed by tileIndex and
      // narrowed to int.
      int offset = (int) owner.scanlineBuffer[tileIndex];
      int length = (int) owner.alphaBuffer[tileIndex];
      int photometric =
          ColorSpaceMapper.toIndex(
              owner.getOptions().getPhotometricInterpretation());
      PixelStreamWrapper streamFactory = input.subReader(0);
      ShortBitWriter shortWriter =
          new ShortBitWriter(streamFactory.getWrappedStream());
      streamFactory.dispose();
      // The try/finally closes shortWriter even when decoding or rendering throws.
      try {
        JpegByteReader jpegReader = new JpegByteReader(shortWriter);
        ProgressiveJpegDecoder decoder = new ProgressiveJpegDecoder();
        decoder.setBuffer(new EncoderState(jpegReader));
        // ScanStreamEncoder is given the tile's byte range and all three tag arrays from setTags,
        // together, as its source.
        decoder.getBuffer()
            .setSourceImage(
                new ScanStreamEncoder(
                    shortWriter,
                    owner.getOptions(),
                    owner.bitOffset,
                    owner.bitsPerSample2,
                    offset,
                    length,
                    new long[][] {owner.offsets, owner.lengths, owner.flags}));
        decoder.setSource(new RenderSettings());
        // ColorSpaceMapper's index picks the pixel format: 0 grayscale, 1 YCbCr, 2 CMYK, 3 YCCK,
        // and any other index falls back to 24-bit RGB.
        PixelFormat bytesData =
            (photometric == 0
                ? PixelFormat.getGrayscale()
                : (photometric == 1
                    ? PixelFormat.getDefaultYCbCr()
                    : (photometric == 2
                        ? PixelFormat.getCmyk32()
                        : (photometric == 3
                            ? PixelFormat.getYcck()
                            : PixelFormat.getRgb24()))));
        decoder.getSource().setTint(bytesData);
        TileRenderer recordReceiver = new TileRenderer(decoder, owner.context);
        recordReceiver.setScope(MemoryScope.ROOT);
        recordReceiver.setOwner(owner);
        recordReceiver.setOrigin(new Point2(xOffset, yOffset));
        // The renderer writes the decoded tile straight into sink, so readTile has nothing to
        // return.
        recordReceiver.render(imageRegion, sink);
      } finally {
        shortWriter.close();
      }
      return null;
    }

    @Override
    public final void visit(Rect2 region) {
      new TileAssembler(owner.getBitsPerSample(), owner.bitOffset, owner.bitsPerSample2, sink).assemble(region, this);
    }
  }

  /**
   * Decodes a region from the single JPEG stream starting at dataOffset, and rebuilds the scan
   * data only when that first attempt fails in one specific way.
   */
  static final class TileRebuilder implements Visitor {
    private final BinaryReader input;
    private final GlyphRenderer sink;
    private final long offset;
    private final JpegTileImage owner;

    public TileRebuilder(
        BinaryReader input,
        GlyphRenderer sink,
        long offset,
        JpegTileImage owner) {
      this.input = input;
      this.sink = sink;
      this.offset = offset;
      this.owner = owner;
    }

    // Joins the strip data into a single scan segment appended to the given stream.
    private PixelStreamWrapper rebuildJpeg(
        PixelStreamWrapper streamWrapper,
        byte markerCode,
        ScanComponent[] mcus) {
      ConcatenatedStream recordIO = null;
      // Returns null unless all four are present. In that case visit rethrows the original error.
      if (((int) owner.dataOffset) != 0
          && (owner.restartInterval != 0)
          && (owner.scanlineBuffer != null)
          && (owner.alphaBuffer != null)) {
        PixelStreamWrapper streamFactory = new PixelStreamWrapper(new ByteArraySource(), true);
        DataWriter outputStream = new ArrayWriter(streamFactory);
        int componentMaxHorizontalSampling = 1;
        int componentMaxVerticalSampling = 1;
        // Each maximum starts at 1, so a missing or empty component list gives a 1x1 sampling and
        // 8-pixel MCUs.
        if (mcus != null) {
          for (ScanComponent mcu : mcus) {
            componentMaxHorizontalSampling =
                MathUtils.maxInt(
                    mcu.getHorizontalSampling() & 0xFF,
                    componentMaxHorizontalSampling);
            componentMaxVerticalSampling =
                MathUtils.maxInt(
                    mcu.getVerticalSampling() & 0xFF,
                    componentMaxVerticalSampling);
          }
        }
        // The MCU count per axis is the ceiling of the extent over 8 times the largest sampling
        // factor. For example, width 100 with horizontal sampling 2 gives ceilDiv(100, 16) = 7,
        // and tileSize 64 with vertical sampling 2 gives 4, so 28 MCUs.
        int mcuWidth = Primitives.ceilDiv(owner.getWidth(), componentMaxHorizontalSampling << 3);
        int mcuHeight = Primitives.ceilDiv(owner.tileSize, componentMaxVerticalSampling << 3);
        // A non-zero sampleCount from the tags takes precedence over the computed MCU total.
        int sampleCount =
            (owner.getSampleCount() == 0
                ? mcuWidth * mcuHeight
                : owner.getSampleCount());
        outputStream.writeBytes(new byte[] {});
        outputStream.writeShort(4);
        // The count is written as a 16-bit value, so counts above 65535 wrap.
        outputStream.writeShort(sampleCount & 0xFFFF);
        // Eight separator entries, picked in rotation by rstcode below.
        ArrayList rstCodes = new ArrayList<>();
        rstCodes.add(new byte[] {});
        rstCodes.add(new byte[] {});
        rstCodes.add(new byte[] {});
        rstCodes.add(new byte[] {});
        rstCodes.add(new byte[] {});
        rstCodes.add(new byte[] {});
        rstCodes.add(new byte[] {});
        rstCodes.add(new byte[] {});
        long[] rstOffsets = owner.scanlineBuffer;
        long[] rstLengths = owner.alphaBuffer;
        int offsetsLength = rstOffsets.length;
        PixelStreamWrapper basePart = input.subReader(0);
        for (int index = 0, rstcode = 0; index < offsetsLength; index++) {
          int offset = (int) rstOffsets[index];
          long declaredSize = rstLengths[index];
          // The size is checked before it is narrowed to int, so a negative size or one over
          // Integer.MAX_VALUE fails here rather than wrapping.
          if (declaredSize < 0 || declaredSize > Integer.MAX_VALUE) {
            throw new app.core.lib.engine.exceptions.XmpException(
                StringUtils2.format(
                    "Invalid strip byte count {0}",
                    declaredSize),
                new app.core.lib.engine.exceptions.PdfFormatException("Failed to reconstruct JPEG scan data segment"));
          }
          int size = (int) declaredSize;
          // Reads go through a buffer capped at 64 KiB, which limits memory for large strips.
          byte[] chunk = new byte[Math.min(size, 65536)];
          // The seek and the reads are done under the reader's lock, so other users of the same
          // lock cannot move the position between them.
          synchronized (basePart.getLock()) {
            basePart.seekToOffset(offset);
            int length = 0;
            while (length < size) {
              int count = basePart.read(chunk, 0, Math.min(chunk.length, size - length));
              // A zero or negative count ends the loop early, and the size check that follows
              // turns that short read into an error.
              if (count <= 0) {
                break;
              }
              outputStream.writeBytes(Arrays.copyOf(chunk, count));
              length += count;
            }
            if (size != length) {
              throw new app.core.lib.engine.exceptions.XmpException(
                  StringUtils2.format(
                      "Failed to read strip data. Bytes read = {0} from {1}",
                      length,
                      size),
                  new app.core.lib.engine.exceptions.PdfFormatException("Failed to reconstruct JPEG scan data segment"));
            }
          }
          // A separator goes between strips but not after the last one.
          if (index != offsetsLength - 1) {
            outputStream.writeBytes((byte[]) rstCodes.get(rstcode));
          }
          // The separator index cycles 0 through 7. With 10 strips, the nine separators use
          // entries 0–7 and then 0.
          if (rstcode == 7) {
            rstcode = 0;
          } else {
            rstcode += 1;
          }
        }
        // The original stream is wrapped, and the rebuilt bytes are inserted into it at position
        // restartInterval.
        recordIO = new ConcatenatedStream(streamWrapper, true);
        recordIO.insertStream(owner.restartInterval, streamFactory, true);
      }
      return recordIO;
    }

    @Override
    public final void visit(Rect2 region) {
      CidFont recordReader = new CidFont();
      JpegImage image = null;
      try {
        PixelStreamWrapper subReader = input.subReader(offset);
        try {
          try {
            // The first attempt loads the embedded JPEG as stored, starting at dataOffset.
            image = (JpegImage) recordReader.load(subReader, null);
            int[] samples = image.readIntRegion(region);
            sink.renderGlyphs(
                region,
                samples,
                new Point2(region.getLeft(), region.getY()),
                new Point2(region.getRight(), region.getBottom()));
          } catch (app.core.lib.engine.exceptions.XmpException error) {
            // Retry with a rebuilt scan segment (marker 0xDA) when the stream has no usable one.
            if (Conversions.isInstanceOf(
                error.getCause(),
                SlotException.class)) {
              SlotException slotError =
                  Conversions.castNullable(
                      error.getCause(),
                      SlotException.class);
              // A rebuild is tried only for a SlotException cause with a count of exactly 1, and
              // only when the loaded source has no occurrences of the searched marker.
              if (slotError.getCount() == 1) {
                IntList appEMarkerData =
                    recordReader.findMarker(
                        (byte) -38,
                        recordReader.getSource());
                if (appEMarkerData == null || appEMarkerData.size() == 0) {
                  PixelStreamWrapper rebuiltFile =
                      rebuildJpeg(
                          subReader,
                          (byte) -38,
                          slotError.getSlots());
                  if (rebuiltFile != null) {
                    // A fresh loader is used for the second attempt. Because image is reassigned,
                    // the outer finally closes the rebuilt image.
                    recordReader = new CidFont();
                    try {
                      image = (JpegImage) recordReader.load(rebuiltFile, null);
                      int[] samples = image.readIntRegion(region);
                      sink.renderGlyphs(
                          region,
                          samples,
                          new Point2(region.getLeft(), region.getY()),
                          new Point2(region.getRight(), region.getBottom()));
                    } finally {
                      // The rebuilt stream is disposed once rendering is done, whether it
                      // succeeded or threw.
                      rebuiltFile.dispose();
                    }
                    // Returning here skips the rethrow below, so the caller sees only the
                    // successful retry.
                    return;
                  }
                }
              }
            }
            // Every other failure, and a rebuild that returned null, rethrows the original
            // exception.
            throw error;
          }
        } finally {
          // subReader is closed before image, because the inner finally runs before the outer one.
          subReader.close();
        }
      } finally {
        if (image != null) image.close();
      }
    }
  }
}
