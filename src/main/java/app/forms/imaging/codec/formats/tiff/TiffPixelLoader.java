/*
 * Decodes the strip and tile pixel data of a TIFF directory into 32-bit ARGB or 64-bit pixel
 * buffers and hands them to a renderer. decodeStrip picks one of three nested loaders and passes
 * it to InterlacedTiler together with the shared color space. ChunkyStripLoader serves as a
 * TileSource for TileAssembler when hasSampleFormat is set. SingleStripLoader handles planar
 * configuration 1, and PlanarStripLoader handles any other value. Subclasses supply the
 * compression step through prepareDecoder and the abstract decodeStrip(byte[], int), which the
 * loaders call after seeking a BlockDecoder to the wanted strip. Each loader checks the memory
 * limit before allocating, converts raw bytes to pixels through a BitStream from createDecoder,
 * and may apply dispatch and blendWithBackground before output.
 */
package app.forms.imaging.codec.formats.tiff;

import app.forms.core.exceptions.ArgumentException;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.PathRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.binary.BinaryReader;
import app.forms.core.shapes.TiffDirectory;
import sdk.core.framework.graphics.internal.common.memory.Allocator;
import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.imaging.core.internal.tiff.ImageDecoderBase;
import app.forms.imaging.core.internal.tiff.StripTileDecoder;
import app.forms.imaging.fileformats.internal.subsampling.PlaneConverter;
import app.forms.imaging.fileformats.internal.subsampling.SubsamplingBase;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import imaging.sdk.core.framework.internal.shared.processing.IccProfile;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.CidFont;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.imaging.formats.core.dispatch.OpcodeDispatcher;
import app.imaging.core.codecs.formats.raster.fax.BlockDecoder;
import app.forms.imaging.internal.core.streams.BitStream;
import app.forms.engine.graphics.base.convert.ArrayUtils;
import app.forms.imaging.render.impl.tiles.TileAssembler;
import app.forms.imaging.render.impl.tiles.TileSource;
import app.forms.imaging.core.common.limits.AuthParams;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.common.runtime.interop.system.core.IntConversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Arrays;

/**
 * Base class for pixel loaders that handle TIFF image data decoding.
 */
public abstract class TiffPixelLoader extends StripTileDecoder {
    private int planarConfig;
    private int xOffset;
    private int yOffset;
    /**
     * Bytes per scan line. readTile multiplies it into the byte buffer size for a
     * planar-configuration-1 tile.
     */
    private int stride;
    /**
     * Shared by every loader built here. The strip loaders fill rows that follow a corrupt strip
     * with its color. A null value, or one whose getArgb is zero, makes corrupt data fatal
     * instead.
     */
    private final PaintState colorSpace;

    /**
     * Initializes a new instance of the TiffPixelLoader class.
     *
     * @param directory Image host.
     * @param blockWidth Width of the block.
     * @param blockHeight Height of the block.
     * @param colorSpace Color space.
     */
    public TiffPixelLoader(TiffDirectory directory, int blockWidth, int blockHeight, PaintState colorSpace) {
        super(directory, blockWidth, blockHeight);
        this.colorSpace = colorSpace;
    }

    /**
     * The checks run in a fixed order, so hasSampleFormat wins over the planar setting and selects
     * ChunkyStripLoader even when the planar configuration is 2. Otherwise configuration 1 selects
     * SingleStripLoader, and any other value selects PlanarStripLoader.
     */
    @Override
    public void decodeStrip(BinaryReader reader, Rect2 fillRegion, GlyphRenderer scanlineConsumer) {
        int planarConfiguration = getOptions().getPlanarConfiguration();

        InterlacedTiler.processWithMode(fillRegion,
                hasSampleFormat ? new ChunkyStripLoader(this, reader, scanlineConsumer, fillRegion)
                        : planarConfiguration == 1 ? new SingleStripLoader(this, reader, scanlineConsumer, fillRegion)
                        : new PlanarStripLoader(this, reader, scanlineConsumer, fillRegion),
                colorSpace);
    }

    /**
     * Sets the stride.
     *
     * @param value Stride to set.
     */
    public void setStride(int value) {
        stride = value;
    }

    /**
     * Sets the planar config type.
     *
     * @param value Planar configuration type to set.
     */
    public void setPlanarConfig(int value) {
        planarConfig = value;
    }

    /**
     * Decodes data of the current block into the buffer.
     *
     * @param baseOutput Output buffer.
     * @param limit Maximum bytes to decode.
     * @return Decoding result.
     */
    protected abstract CidFont decodeStrip(byte[] baseOutput, int limit);

    /**
     * Prepares the stream reader for the current block.
     *
     * @param blockDecoder Reader for compressed blocks.
     */
    protected abstract void prepareDecoder(BlockDecoder blockDecoder);

    /**
     * Gets the stride in bytes of a scan line of pixels.
     *
     * @return The stride.
     */
    public int getStride() {
        return stride;
    }

    /**
     * Sets the X-offset of the image.
     *
     * @param value X-offset to set.
     */
    public void setXOffset(int value) {
        xOffset = value;
    }

    /**
     * Sets the Y-offset of the image.
     *
     * @param value Y-offset to set.
     */
    public void setYOffset(int value) {
        yOffset = value;
    }

    /**
     * Decodes one whole strip or tile per readTile call. visit hands this object to a
     * TileAssembler as its TileSource, so pixels reach source only through readTile. Unlike the
     * strip loaders, any decode failure here throws instead of falling back to a fill color.
     */
    static final class ChunkyStripLoader extends OpcodeDispatcher implements Visitor, TileSource {
        private final Rect2 fillCodec = new Rect2();

        /**
         * Initializes a new instance of the TiffPixelLoader.ChunkyStripLoader class.
         * 
         * @param owner Current host object.
         * @param reader Input stream.
         * @param source Pixel loader to write to.
         * @param fillRegion Region to fill.
         */
        ChunkyStripLoader(final TiffPixelLoader owner, final BinaryReader reader, final GlyphRenderer source, final Rect2 fillRegion) {
            fillRegion.copyTo(fillCodec);
            this.source = source;
            this.owner = owner;

            samplesCount = owner.getFrameSize();
            owner.getOptions().getTotalBitsPerPixel();
            owner.getBitsPerSample();

            // The reader gets the owner's scanline and alpha buffers. In the planar branch of
            // readTile, scanlineBuffer.length is divided by the plane count to get the strips per
            // plane.
            stripReader = new BlockDecoder(reader, owner.getOptions(), owner.getPixelCount(), owner.scanlineBuffer, owner.alphaBuffer, samplesCount);
            sampleBits = ImageDecoderBase.buildColorTable(owner.getOptions());
            palette = owner.colorSpace;

            // Bit depths 7 and 6 skip chroma expansion and are converted as stored.
            needsUpsample = owner.getOptions().getPhotometricInterpretation() == 6 && owner.getBitDepth() != 7 && owner.getBitDepth() != 6; // YCbCr
            if (needsUpsample) {
                // Sized from the same bitOffset and bitsPerSample2 pair that sizes the byte
                // buffers in readTile.
                upsampler = SubsamplingBase.createConverter(owner.getOptions(), owner.bitOffset, owner.bitsPerSample2);
            }
        }

        private BitStream decoder;
        private final GlyphRenderer source;
        private final TiffPixelLoader owner;
        private final int samplesCount;
        private final BlockDecoder stripReader;
        private final int[][] sampleBits;
        private final PaintState palette;
        private final boolean needsUpsample;
        private PlaneConverter upsampler;

        /**
         * Reads tile from the source.
         * 
         * @param offset Offset in the source that a tile is located at.
         * @param x X-coordinate of an offset.
         * @param y Y-coordinate of an offset.
         * @param fillRegion Fill region at requested offset.
         * @return Decoded tile pixels.
         */
        @Override
        public final int[] readTile(int offset, int x, int y, Rect2 fillRegion) {
            // Planar configuration 1 decodes the tile as one interleaved block. Any other value
            // decodes each plane from its own strip and interleaves the bytes before conversion.
            if (owner.getOptions().getPlanarConfiguration() == 1) {
                int bufferSize = fillRegion.getWidth() * fillRegion.getHeight();
                // The request is 4 bytes per ARGB pixel plus any overhead the renderer reports
                // through AuthParams, and it is checked before the int array exists. A 256 by 256
                // tile asks for 262144 bytes before overhead.
                long allocatedBytes = bufferSize << 2;
                AuthParams limiter = Conversions.castNullable(source, AuthParams.class);
                if (limiter != null) {
                    allocatedBytes += limiter.estimateOverhead(allocatedBytes);
                }
                owner.checkMemoryLimit(allocatedBytes);

                final int[] buffer = new int[bufferSize];
                // Worked example: stride 768 with bitsPerSample2 and bitOffset of 16 each gives
                // 768 * 16 * 16 = 196608 bytes.
                int bufferLength = owner.bitsPerSample2 * owner.bitOffset * owner.getStride();
                byte[] bytes = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, bufferLength);
                // The reader must sit on this tile's strip before prepareDecoder runs for it.
                stripReader.seekStrip(offset);
                owner.prepareDecoder(stripReader);
                // With upsampling, the read is limited to the converter's input size instead of
                // the full buffer length. convert then produces the expanded bytes.
                int decodeLimit = needsUpsample ? (int) upsampler.totalBytes() : bytes.length;
                CidFont result = owner.decodeStrip(bytes, decodeLimit);
                // A failed read aborts the tile and uses the result's label as the message.
                if (!result.enabled) {
                    throw new ArgumentException(result.label);
                }
                if (needsUpsample) {
                    bytes = upsampler.convert(bytes);
                }
                // A fresh BitStream is built per tile and started with setMode(0), where the strip
                // loaders pass the block's start index. The one-element array is an in/out write
                // position that starts at pixel 0.
                decoder = owner.createDecoder(owner.getOptions(), sampleBits, fillRegion, false);
                decoder.setMode(0);
                int[] limit = new int[] { 0 };
                decoder.decodeInto(bytes, bytes.length, buffer, bufferSize, limit);

                // Only this branch applies dispatch and background blending before returning the
                // pixels.
                dispatch(owner.getOptions(), buffer, fillRegion, palette);
                if (owner.isTiledLayout()) {
                    owner.blendWithBackground(buffer, 0, bufferSize);
                }
                return buffer;
            } else {
                int bufferSize = fillRegion.getWidth() * fillRegion.getHeight();
                long allocatedBytes = bufferSize << 2;
                AuthParams limiter = Conversions.castNullable(source, AuthParams.class);
                if (limiter != null) {
                    allocatedBytes += limiter.estimateOverhead(allocatedBytes);
                }
                owner.checkMemoryLimit(allocatedBytes);

                final int[] buffer = new int[bufferSize];
                int bufferLength = owner.bitsPerSample2 * owner.bitOffset;
                // SamplesPerPixel is read as an unsigned 16-bit value. Zero is rejected before the
                // strip count is divided by it.
                int planesCount = owner.getOptions().getSamplesPerPixel() & 0xffff;
                if (planesCount == 0) {
                    throw new ArgumentException(StringUtils2.format("Invalid samples per pixel value {0}", owner.getOptions().getSamplesPerPixel()));
                }
                final byte[][] planarBuffer = new byte[planesCount][];
                SubsamplingBase lumaUpsampler = null;
                if (needsUpsample) {
                    lumaUpsampler = new SubsamplingBase(owner.getOptions(), owner.bitOffset, owner.bitsPerSample2);
                }

                // Strips are stored plane after plane. With 12 entries and 3 planes there are 4
                // strips per plane, so tile offset 2 of plane 1 is strip 1 * 4 + 2 = 6.
                int stripsCount = owner.scanlineBuffer.length / planesCount;
                for (int i = 0; i < planesCount; i++) {
                    stripReader.seekStrip((i * stripsCount) + offset);

                    owner.prepareDecoder(stripReader);
                    int allocationSize = bufferLength;
                    // For subsampled YCbCr, planes 1 and 2 are read at lumaUpsampler.blockCount
                    // bytes and expanded after decoding. Plane 0 keeps bufferLength.
                    if (i == 1 || i == 2) {
                        if (needsUpsample) {
                            allocationSize = lumaUpsampler.blockCount();
                        }
                    }

                    byte[] buff = TileConfig.allocateBytesSafely(allocationSize);
                    CidFont result = owner.decodeStrip(buff, allocationSize);
                    if (!result.enabled) {
                        throw new ArgumentException(result.label);
                    }
                    if (i == 1 || i == 2) {
                        if (needsUpsample) {
                            buff = lumaUpsampler.expand(buff);
                        }
                    }

                    planarBuffer[i] = buff;
                }

                // Byte j of plane i lands at j * planesCount + i. Three planes a, b and c
                // therefore become a0 b0 c0 a1 b1 c1, and every plane buffer must hold at least
                // bufferLength bytes.
                byte[] bytes = (byte[]) AllocatorFactory.forType(0).allocateObject(byte.class, (long) bufferLength * planesCount);
                for (long j = 0; j < bufferLength; j++) {
                    for (long i = 0; i < planesCount; i++) {
                        bytes[(int) ((j * planesCount) + i)] = planarBuffer[(int) i][(int) j];
                    }
                }

                decoder = owner.createDecoder(owner.getOptions(), sampleBits, fillRegion, false);
                decoder.setMode(0);
                int[] result = new int[] { 0 };
                decoder.decodeInto(bytes, bytes.length, buffer, bufferSize, result);
                return buffer;
            }
        }

        /**
         * Visits tiles.
         * 
         * @param fillRegion Region to fill.
         */
        @Override
        public final void visit(Rect2 fillRegion) {
            // A new assembler is built on each visit, and it pulls pixel data back through this
            // object's readTile.
            new TileAssembler(owner.getBitsPerSample(), owner.bitOffset, owner.bitsPerSample2, source).assemble(fillRegion, this);
        }

    }

    /**
     * Streams interleaved strips into one pixel buffer that covers the visited region. The
     * BitStream and strip position are kept between visits, so a later region continues where the
     * previous one stopped. After a corrupt strip, pixels up to lastRow are filled with the fill
     * color and decoding restarts at a fresh strip.
     */
    static final class SingleStripLoader extends OpcodeDispatcher implements Visitor {
        private final Rect2 fillCodec = new Rect2();
        /**
         * When set, the next decode step must seek a new strip and build a new decoder. It is
         * raised after a fill.
         */
        private boolean needsReset;
        /**
         * Absolute image row before which pixels are filled rather than decoded. It stays zero
         * until a corrupt strip sets it from the strip reader's getValueAt.
         */
        private int lastRow;

        /**
         * Initializes a new instance of the TiffPixelLoader.SingleStripLoader class.
         * 
         * @param owner Current host object.
         * @param reader Input stream.
         * @param source Pixel loader to write to.
         * @param fillRegion Region to fill.
         */
        public SingleStripLoader(final TiffPixelLoader owner, final BinaryReader reader, final GlyphRenderer source, Rect2 fillRegion) {
            fillRegion.copyTo(fillCodec);
            this.source = source;
            this.owner = owner;

            samplesCount = owner.getFrameSize();
            int samplesPerPixel = owner.getOptions().getTotalBitsPerPixel();
            int bitsPerSample = owner.getBitsPerSample();
            // Total bits are rounded up to whole bytes. For example, samplesPerPixel 3 and
            // bitsPerSample 4 give (12 + 7) / 8 = 2.
            bytesPerPixel = ((samplesPerPixel * bitsPerSample) + 7) / 8;
            stripReader = new BlockDecoder(reader, owner.getOptions(), owner.getPixelCount(), samplesCount);
            sampleBits = ImageDecoderBase.buildColorTable(owner.getOptions());

            colorSpace = owner.colorSpace;
        }

        private final int bytesPerPixel;
        /**
         * Kept across visits. Pixels it has already converted but not yet handed out are copied
         * first at the start of the next visit.
         */
        private BitStream decoder;
        /**
         * Byte length of the open strip. Once the decoder position reaches it, the next strip is
         * opened.
         */
        private int bufferLimit;
        private PlaneConverter upsampler;
        private final GlyphRenderer source;
        private final TiffPixelLoader owner;
        private final int samplesCount;
        private final BlockDecoder stripReader;
        private final int[][] sampleBits;
        private final PaintState colorSpace;

        /**
         * Visits tiles.
         * 
         * @param fillRegion Region to fill.
         */
        @Override
        public final void visit(Rect2 fillRegion) {
            // 64-bit output is chosen only when source is a PathRenderer and every sample is
            // exactly 16 bits. A single channel of another width falls back to 32-bit ARGB.
            boolean is16 = false;
            if (Conversions.isInstanceOf(source, PathRenderer.class)) {
                is16 = true;
                for (int bpp : owner.getReader().getOptions().getBitsPerSample()) {
                    if ((bpp & 0xffff) != 16) {
                        is16 = false;
                        break;
                    }
                }
            }

            boolean needsUpsample = owner.getOptions().getPhotometricInterpretation() == 6 && owner.getBitDepth() != 7 && owner.getBitDepth() != 6; // YCbCr
            if (is16 && needsUpsample) {
                throw new NotImplementedException("Upsampling 16-bit TIFF image data is not supported at the moment.");
            }

            // Buffers take 8 bytes per pixel as longs in 16-bit mode and 4 as ints otherwise.
            // Renderer overhead is added only in the int case.
            int bufferSize = fillRegion.getWidth() * fillRegion.getHeight();
            long allocatedBytes = 0;
            if (is16) {
                allocatedBytes += bufferSize << 3;
            } else {
                allocatedBytes += bufferSize << 2;
                AuthParams limiter = Conversions.castNullable(source, AuthParams.class);
                if (limiter != null) {
                    allocatedBytes += limiter.estimateOverhead(allocatedBytes);
                }
            }
            owner.checkMemoryLimit(allocatedBytes);

            Object buffer = is16 ? new long[bufferSize] : (Object) new int[bufferSize];
            int bytesDecoded = 0;
            // Takes pixels that the decoder converted past the end of the previous region. tmp
            // comes back holding the write position.
            if (decoder != null) {
                int[] tmp = new int[] { 0 };
                decoder.copyTo(buffer, bufferSize, tmp);
                bytesDecoded = tmp[0];
            }
            if (bytesDecoded < bufferSize) {
                Allocator allocator = AllocatorFactory.forType(0);
                byte[] fillBuffer;
                // The staging buffer holds the converter's input size when upsampling. Otherwise
                // it holds bytesPerPixel * samplesCount, the largest bufferLimit a strip can have.
                if (needsUpsample) {
                    PlaneConverter converter = upsampler = SubsamplingBase.createConverter(owner.getOptions(), owner.getBitsPerSample(), samplesCount);
                    fillBuffer = (byte[]) allocator.allocateObject(byte.class, converter.totalBytes());
                } else {
                    fillBuffer = (byte[]) allocator.allocateObject(byte.class, bytesPerPixel * samplesCount);
                }
                // Without a color space, the fill color comes from Color2.fromPresetC. The 16-bit
                // path uses that same color widened by IccProfile.expandToLong.
                int argb = colorSpace != null ? colorSpace.getColor().getArgb() : Color2.fromPresetC().getArgb();
                long fillColor = IccProfile.expandToLong(argb);
                // Load bytes.
                while (bytesDecoded < bufferSize) {
                    // Drains pending decoder output before the next row is examined.
                    if (decoder != null) {
                        int[] tmp = new int[] { bytesDecoded };
                        decoder.copyTo(buffer, bufferSize, tmp);
                        bytesDecoded = tmp[0];
                    }
                    // Absolute row of the next pixel. With width 100, top 40 and 250 pixels done,
                    // (250 / 100) + 40 = 42.
                    int row = (bytesDecoded / fillRegion.getWidth()) + fillRegion.getTop();
                    if (row < lastRow) {
                        needsReset = true;
                        // Fills up to the start of lastRow, capped at the buffer end. With top 40,
                        // width 100, lastRow 45 and 250 done, (45 - 40) * 100 - 250 = 250 pixels
                        // are filled.
                        int fillCount = MathUtils.minInt(((lastRow - fillRegion.getTop()) * fillRegion.getWidth()) - bytesDecoded, bufferSize - bytesDecoded);
                        if (is16) {
                            long[] src = Conversions.cast(buffer, long[].class);
                            for (int i = 0; i < fillCount; i++) {
                                src[bytesDecoded++] = fillColor;
                            }
                        } else {
                            int[] src = Conversions.cast(buffer, int[].class);
                            for (int i = 0; i < fillCount; i++) {
                                src[bytesDecoded++] = argb;
                            }
                        }
                        continue;
                    }
                    if (bytesDecoded < bufferSize) {
                        // Create instance of current decoder.
                        if (decoder == null || decoder.getPosition() == bufferLimit || needsReset) {
                            int startIndex = stripReader.seekBlock(row);
                            owner.prepareDecoder(stripReader);
                            // The last strip may be short. With pixel count 1000, start 900 and
                            // samplesCount 256, only 100 pixels remain, so bufferLimit is 100 *
                            // bytesPerPixel.
                            int bytesLeft = MathUtils.minInt(owner.getPixelCount() - startIndex, samplesCount);
                            bufferLimit = bytesPerPixel * bytesLeft;
                            // Uses fillCodec, the region copied at construction, not the region of
                            // the current visit.
                            decoder = owner.createDecoder(owner.getOptions(), sampleBits, fillCodec, is16);
                            decoder.setMode(startIndex);
                            if (needsUpsample) {
                                upsampler = SubsamplingBase.createConverter(owner.getOptions(), owner.getBitsPerSample(), bytesLeft);
                            }
                            needsReset = false;
                        }

                        // Decode stride of pixels from the current decoder instance.
                        int length;
                        // An upsampled read asks for the converter's whole input size. A plain
                        // read asks for the strip's remaining bytes, capped by the staging buffer.
                        if (needsUpsample) {
                            length = (int) upsampler.totalBytes();
                        } else {
                            length = MathUtils.minInt(bufferLimit - decoder.getPosition(), fillBuffer.length);
                        }
                        // The result holds the bytes produced in index, success in enabled and the
                        // error text in label.
                        CidFont rv = owner.decodeStrip(fillBuffer, length);

                        // Upsampled bytes are converted only on success. Plain bytes are converted
                        // up to rv.index even when the read failed.
                        if (needsUpsample) {
                            if (rv.enabled) {
                                byte[] bytes = upsampler.convert(fillBuffer);
                                int[] tmp = new int[] { bytesDecoded };
                                decoder.decodeInto(bytes, bytes.length, buffer, bufferSize, tmp);
                                bytesDecoded = tmp[0];
                            }
                        } else {
                            if (rv.index > 0) {
                                int[] tmp = new int[] { bytesDecoded };
                                decoder.decodeInto(fillBuffer, rv.index, buffer, bufferSize, tmp);
                                bytesDecoded = tmp[0];
                            }
                        }
                        // On failure, a null color space or a zero getArgb throws. Otherwise
                        // lastRow comes from the strip reader, so later passes fill up to it.
                        if (!rv.enabled) {
                            if (colorSpace == null || colorSpace.getArgb() == 0) {
                                throw new ArgumentException(StringUtils2.concat("The strip ", IntConversions.formatInt(stripReader.getBlockIndex()), " has corrupt data and cannot be decoded. Error: ", rv.label));
                            }
                            lastRow = stripReader.getValueAt(row);
                        }
                    }
                }
            }

            // 64-bit pixels skip dispatch and go straight to renderPath. The int path runs
            // dispatch only when the color space is null or visible.
            if (is16) {
                long[] src = Conversions.cast(buffer, long[].class);

                if (owner.isTiledLayout()) {
                    owner.blendWithBackground(src, 0, src.length);
                }

                ((PathRenderer) source).renderPath(fillRegion, src, fillRegion.getLocation(), new Point2(fillRegion.getRight(), fillRegion.getBottom()));
            } else {
                int[] src = Conversions.cast(buffer, int[].class);
                if (colorSpace == null || colorSpace.isVisible()) {
                    dispatch(owner.getOptions(), src, fillRegion, colorSpace);
                }

                if (owner.isTiledLayout()) {
                    owner.blendWithBackground(src, 0, src.length);
                }

                source.renderGlyphs(fillRegion, src, fillRegion.getLocation(), new Point2(fillRegion.getRight(), fillRegion.getBottom()));
            }
        }

    }

    /**
     * Decodes images whose sample planes each have their own strips. It reads the matching strip
     * from every plane and interleaves the bytes into pixel order before BitStream conversion.
     * visit has a subsampled YCbCr path, which is always 32-bit and expands planes 1 and 2, and a
     * general path that can also produce 64-bit pixels. As in SingleStripLoader, decoder state and
     * lastRow survive between visits.
     */
    static final class PlanarStripLoader extends OpcodeDispatcher implements Visitor {
        private final Rect2 fillCodec = new Rect2();
        private boolean needsReset;
        private int lastRow;

        /**
         * Initializes a new instance of the TiffPixelLoader.PlanarStripLoader class.
         * 
         * @param owner Current host object.
         * @param reader Input stream.
         * @param source Pixel loader to write to.
         * @param fillRegion Region to fill.
         */
        public PlanarStripLoader(final TiffPixelLoader owner, final BinaryReader reader, final GlyphRenderer source, Rect2 fillRegion) {
            fillRegion.copyTo(fillCodec);
            this.source = source;
            this.owner = owner;

            // 273: StripOffsets, 279: StripByteCounts
            long[] stripOffsets = owner.getOptions().getCachedLongArray(273);
            long[] stripBytesCount = owner.getOptions().getCachedLongArray(279);
            samplesCount = owner.getFrameSize();
            int samplesPerPixel = owner.getOptions().getTotalBitsPerPixel();
            int bitsPerSample = owner.getBitsPerSample();
            bytesPerPixel = ((samplesPerPixel * bitsPerSample) + 7) / 8;

            int planesCount = owner.getOptions().getSamplesPerPixel() & 0xffff;
            if (planesCount == 0) {
                throw new ArgumentException(StringUtils2.format("Invalid samples per pixel value {0}", owner.getOptions().getSamplesPerPixel()));
            }
            // Offsets and byte counts must both split evenly across the planes. Twelve offsets on
            // 3 planes give 4 strips per plane, while 10 offsets are rejected.
            int stripsCount = stripOffsets.length / planesCount;
            if ((stripOffsets.length % planesCount) != 0) {
                throw new ArgumentException(StringUtils2.format("Invalid strip offsets value {0} for samples count {1}", stripOffsets.length, owner.getOptions().getSamplesPerPixel()));
            }
            if ((stripBytesCount.length % planesCount) != 0) {
                throw new ArgumentException(StringUtils2.format("Invalid strip bytes count {0} for samples count {1}", stripBytesCount.length, owner.getOptions().getSamplesPerPixel()));
            }

            // Plane i gets a BlockDecoder over entries i * stripsCount up to (i + 1) * stripsCount
            // - 1. With 4 strips per plane, plane 2 reads entries 8 to 11.
            stripReaders = new BlockDecoder[planesCount];
            for (int i = 0; i < planesCount; i++) {
                long[] offsets = new long[stripsCount];
                long[] byteCounts = new long[stripsCount];
                System.arraycopy(owner.getOptions().getCachedLongArray(273), i * stripsCount, offsets, 0, stripsCount);
                System.arraycopy(owner.getOptions().getCachedLongArray(279), i * stripsCount, byteCounts, 0, stripsCount);
                stripReaders[i] = new BlockDecoder(reader, owner.getOptions(), owner.getPixelCount(), offsets, byteCounts, samplesCount);
            }

            sampleBits = ImageDecoderBase.buildColorTable(owner.getOptions());

            colorSpace = owner.colorSpace;
        }

        /**
         * Same test as in SingleStripLoader: longs are used only for a PathRenderer source whose
         * samples are all exactly 16 bits.
         */
        private boolean isSixteenBit() {
            boolean result = false;
            if (source instanceof PathRenderer) {
                result = true;
                for (int bpp : owner.getReader().getOptions().getBitsPerSample()) {
                    if ((bpp & 0xffff) != 16) {
                        result = false;
                        break;
                    }
                }
            }
            return result;
        }

        private final int bytesPerPixel;
        private BitStream decoder;
        private int bufferLimit;
        private final BlockDecoder[] stripReaders;
        private SubsamplingBase sampleUpsampler;
        private final GlyphRenderer source;
        private final TiffPixelLoader owner;
        private final int samplesCount;
        private final int[][] sampleBits;
        private final PaintState colorSpace;

        /**
         * Visits tiles.
         * 
         * @param fillRegion Region to fill.
         */
        @Override
        public final void visit(Rect2 fillRegion) {
            // Subsampled YCbCr path, which is always 32-bit.
            if (owner.getOptions().getPhotometricInterpretation() == 6 && owner.getBitDepth() != 7 && owner.getBitDepth() != 6) {
                boolean is16 = isSixteenBit();
                if (is16) {
                    throw new NotImplementedException("Upsampling 16-bit TIFF data is not supported at the moment. Please use IPartialArgb32PixelLoader instead.");
                }
                int bufferSize = fillRegion.getWidth() * fillRegion.getHeight();
                long allocatedBytes = bufferSize << 2;
                AuthParams limiter = Conversions.castNullable(source, AuthParams.class);
                if (limiter != null) {
                    allocatedBytes += limiter.estimateOverhead(allocatedBytes);
                }
                owner.checkMemoryLimit(allocatedBytes);

                final int[] buffer = new int[bufferSize];
                int planesCount = owner.getOptions().getSamplesPerPixel() & 0xffff;
                // The staging buffer holds one strip's interleaved bytes, and each plane gets an
                // equal share. Three planes at 3 bytes per pixel over 256 pixels give 768 and 256.
                int size = bytesPerPixel * samplesCount;
                Allocator allocator = AllocatorFactory.forType(0);
                byte[] fillBuffer = (byte[]) allocator.allocateObject(byte.class, size);
                final byte[][] planarBuffer = new byte[planesCount][];
                for (int i = 0; i < planarBuffer.length; i++) {
                    planarBuffer[i] = (byte[]) allocator.allocateObject(byte.class, size / planesCount);
                }

                int plane = 0;
                int bytesDecoded = 0;
                while (bytesDecoded < bufferSize) {
                    int row = (bytesDecoded / fillRegion.getWidth()) + fillRegion.getTop();

                    // Rows before lastRow follow a corrupt strip. Pending converted pixels are
                    // taken first, then the gap is filled. colorSpace is dereferenced without a
                    // check, and lastRow rises above zero only on a branch where colorSpace is
                    // non-null.
                    if (row < lastRow) {
                        if (decoder != null) {
                            int[] tmp = new int[] { bytesDecoded };
                            decoder.copyTo(buffer, bufferSize, tmp);
                            bytesDecoded = tmp[0];
                            if (bytesDecoded == bufferSize) {
                                continue;
                            }
                        }
                        int argb = colorSpace.getColor().getArgb();
                        int fillCount = MathUtils.minInt(((stripReaders[plane].getValueAt(row) - fillRegion.getTop()) * fillRegion.getWidth()) - bytesDecoded, bufferSize - bytesDecoded);
                        for (int i = 0; i < fillCount; i++) {
                            buffer[bytesDecoded++] = argb;
                        }
                        needsReset = true;
                        continue;
                    }

                    int decoderPosition = (decoder != null ? decoder.getPosition() : 0);
                    boolean ended = decoder != null && decoder.hasMore();
                    boolean gotStrip = false;
                    // bufferLimit counts bytes per plane. A new strip opens after a reset, or when
                    // the decoder has taken bufferLimit bytes from every plane and hasMore is
                    // false.
                    if (needsReset || (decoderPosition == (bufferLimit * planesCount) && !ended)) {
                        int startIndex = stripReaders[0].seekBlock(row);
                        decoder = owner.createDecoder(owner.getOptions(), sampleBits, fillCodec, is16);
                        int rowsLeft = MathUtils.minInt(owner.getPixelCount() - startIndex, samplesCount);
                        // Worked example: 256 pixels at 3 bytes on 3 planes give 256 bytes per
                        // plane.
                        bufferLimit = bytesPerPixel * rowsLeft / planesCount;
                        decoder.setMode(startIndex);
                        needsReset = false;
                        // Sized to the strip's pixel count, so blockCount and expand match this
                        // strip.
                        sampleUpsampler = new SubsamplingBase(owner.getOptions(), owner.getBitsPerSample(), rowsLeft);
                        gotStrip = true;
                    }

                    int[] tmp = new int[] { bytesDecoded };
                    decoder.copyTo(buffer, bufferSize, tmp);
                    bytesDecoded = tmp[0];

                    if (bytesDecoded < bufferSize) {
                        int[] length = new int[planesCount];
                        int[] preferredsLength = new int[planesCount];
                        CidFont[] results = (CidFont[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(CidFont.class), planesCount));
                        // How many more bytes each plane can give: the per-plane position plus one
                        // plane buffer, capped at bufferLimit, minus that position. With position
                        // 300 on 3 planes, 256-byte buffers and bufferLimit 256, this is 256 - 100
                        // = 156.
                        int readLimit = MathUtils.minInt((decoder.getPosition() / planesCount) + planarBuffer[0].length, bufferLimit) - (decoder.getPosition() / planesCount);
                        int previousPlane = plane;
                        for (int i = 0; i < planesCount; i++) {
                            // Only the first read of a new strip seeks every plane's reader. Later
                            // reads continue where each plane stopped.
                            if (gotStrip) {
                                stripReaders[i].seekBlock(row);
                            }
                            owner.prepareDecoder(stripReaders[i]);
                            // Planes 1 and 2 ask for blockCount bytes because they are expanded
                            // after reading.
                            preferredsLength[i] = i != 1 && i != 2 ? readLimit : sampleUpsampler.blockCount();
                            owner.decodeStrip(planarBuffer[i], preferredsLength[i]).copyTo(results[i]);
                            length[i] = results[i].index;
                        }

                        // The first plane whose decoded length differs from the requested one is the corrupt one.
                        boolean allEquals = true;
                        for (plane = 0; plane < planesCount; plane++) {
                            if (length[plane] != preferredsLength[plane]) {
                                allEquals = false;
                                break;
                            }
                        }
                        // If every plane delivered its requested size, readLimit bytes are
                        // interleaved. Otherwise only the length of the first short plane is
                        // interleaved.
                        int loadCount = allEquals ? readLimit : length[plane];

                        byte[][] planes = new byte[planesCount][];
                        for (int j = 0; j < planesCount; j++) {
                            byte[] data = planarBuffer[j];
                            if (j == 1 || j == 2) {
                                data = sampleUpsampler.expand(data);
                            }

                            planes[j] = data;
                        }
                        // Byte j of plane i goes to j * planesCount + i.
                        for (int j = 0; j < loadCount; j++) {
                            for (int i = 0; i < planesCount; i++) {
                                fillBuffer[(j * planesCount) + i] = planes[i][j];
                            }
                        }

                        tmp = new int[] { bytesDecoded };
                        // Converts from fillBuffer and advances bytesDecoded by the number of
                        // pixels written.
                        decoder.decodeInto(fillBuffer, (readLimit * planesCount), buffer, bufferSize, tmp);
                        bytesDecoded = tmp[0];

                        // A short plane throws without a usable color. Otherwise that plane's
                        // reader sets lastRow and a reset is forced. When all planes match, plane
                        // is restored because the search loop leaves it at planesCount, which
                        // would be out of range for stripReaders.
                        if (!allEquals) {
                            if (colorSpace == null || colorSpace.getArgb() == 0) {
                                throw new ArgumentException(StringUtils2.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", stripReaders[plane].getBlockIndex(), plane, results[plane].label));
                            }
                            lastRow = stripReaders[plane].getValueAt(row);
                            needsReset = true;
                        } else {
                            plane = previousPlane;
                        }
                    }
                }

                // Dispatch, then background blending, then rendering, in the same order as the
                // other loaders.
                if (colorSpace == null || colorSpace.isVisible()) {
                    dispatch(owner.getOptions(), buffer, fillRegion, colorSpace);
                }

                if (owner.isTiledLayout()) {
                    owner.blendWithBackground(buffer, 0, bufferSize);
                }

                source.renderGlyphs(fillRegion, buffer, fillRegion.getLocation(), new Point2(fillRegion.getRight(), fillRegion.getBottom()));
                return;
            }

            // Path for all other data, which may produce 64-bit pixels.
            boolean is16 = isSixteenBit();

            int bufferSize = fillRegion.getWidth() * fillRegion.getHeight();
            long allocatedBytes = 0;
            if (is16) {
                allocatedBytes += bufferSize << 3;
            } else {
                allocatedBytes += bufferSize << 2;
                AuthParams limiter = Conversions.castNullable(source, AuthParams.class);
                if (limiter != null) {
                    allocatedBytes += limiter.estimateOverhead(allocatedBytes);
                }
            }
            owner.checkMemoryLimit(allocatedBytes);

            Object buffer = is16 ? new long[bufferSize] : (Object) new int[bufferSize];
            int planesCount = owner.getOptions().getSamplesPerPixel() & 0xffff;
            int size = bytesPerPixel * samplesCount;
            Allocator allocator = AllocatorFactory.forType(0);
            byte[] fillBuffer = (byte[]) allocator.allocateObject(byte.class, size);
            final byte[][] planarBuffer = new byte[planesCount][];
            for (int i = 0; i < planarBuffer.length; i++) {
                planarBuffer[i] = (byte[]) allocator.allocateObject(byte.class, size / planesCount);
            }

            // Both widths of fill color are prepared once before the loop.
            int argb = colorSpace != null ? colorSpace.getColor().getArgb() : Color2.fromPresetC().getArgb();
            long fillColor = IccProfile.expandToLong(argb);

            int plane = 0;
            int bytesDecoded = 0;
            while (bytesDecoded < bufferSize) {
                int row = (bytesDecoded / fillRegion.getWidth()) + fillRegion.getTop();

                if (row < lastRow) {
                    if (decoder != null) {
                        int[] tmp = new int[] { bytesDecoded };
                        decoder.copyTo(buffer, bufferSize, tmp);
                        bytesDecoded = tmp[0];
                        if (bytesDecoded == bufferSize) {
                            continue;
                        }
                    }
                    // The fill ends at the row that the failing plane's reader reports for row,
                    // capped at the buffer end.
                    int fillCount = MathUtils.minInt(((stripReaders[plane].getValueAt(row) - fillRegion.getTop()) * fillRegion.getWidth()) - bytesDecoded, bufferSize - bytesDecoded);
                    if (is16) {
                        long[] src = Conversions.cast(buffer, long[].class);
                        for (int i = 0; i < fillCount; i++) {
                            src[bytesDecoded++] = fillColor;
                        }
                    } else {
                        int[] src = Conversions.cast(buffer, int[].class);
                        for (int i = 0; i < fillCount; i++) {
                            src[bytesDecoded++] = argb;
                        }
                    }
                    needsReset = true;
                    continue;
                }

                int decoderPosition = (decoder != null ? decoder.getPosition() : 0);
                boolean ended = decoder != null && decoder.hasMore();
                boolean gotStrip = false;
                // A new strip opens after a fill, or when every plane is used up and the decoder
                // has nothing pending.
                if (needsReset || (decoderPosition == (bufferLimit * planesCount) && !ended)) {
                    int startIndex = stripReaders[0].seekBlock(row);
                    decoder = owner.createDecoder(owner.getOptions(), sampleBits, fillCodec, is16);
                    // Worked example: 256 pixels at 6 bytes on 3 planes give 512 bytes per plane.
                    bufferLimit = MathUtils.minInt(owner.getPixelCount() - startIndex, samplesCount) * bytesPerPixel / planesCount;
                    decoder.setMode(startIndex);
                    needsReset = false;
                    gotStrip = true;
                }

                int[] tmp = new int[] { bytesDecoded };
                decoder.copyTo(buffer, bufferSize, tmp);
                bytesDecoded = tmp[0];

                if (bytesDecoded < bufferSize) {
                    int[] length = new int[planesCount];
                    CidFont[] results = new CidFont[planesCount];

                    // Held in a one-element array so that the lambdas below can capture it.
                    final int[] readLimit = new int[] { MathUtils.minInt((decoder.getPosition() / planesCount) + planarBuffer[0].length, bufferLimit) - (decoder.getPosition() / planesCount) };
                    for (int i = 0; i < planesCount; i++) {
                        if (gotStrip) {
                            stripReaders[i].seekBlock(row);
                        }
                        owner.prepareDecoder(stripReaders[i]);
                        results[i] = owner.decodeStrip(planarBuffer[i], readLimit[0]);
                        length[i] = results[i].index;
                    }
                    // Every plane must return exactly readLimit bytes to count as complete.
                    boolean allEquals = Arrays.stream(length).allMatch(value -> value == readLimit[0]);
                    final int[] loadCounts = { readLimit[0] };
                    if (!allEquals) {
                        // Use the shortest length among the planes that came up short.
                        int[] lengths = Arrays.stream(length).filter(value -> value != readLimit[0]).toArray();
                        Arrays.sort(lengths);
                        loadCounts[0] = lengths[0];
                    }

                    // With all samples at 16 bits, planes are interleaved two bytes at a time so
                    // each sample's bytes stay adjacent. Planes A and B give A0 A1 B0 B1 A2 A3.
                    // Otherwise one byte is taken per plane per step.
                    int[] bits = owner.getOptions().getBitsPerSample();
                    boolean clear = true;
                    for (int bp : bits) {
                        if ((bp & 0xffff) != 16) {
                            clear = false;
                            break;
                        }
                    }

                    if (clear) {
                        for (int i = 0, readIndex = 0; readIndex < loadCounts[0]; readIndex += 2) {
                            for (int j = 0; j < planesCount; j++) {
                                byte b1 = planarBuffer[j][readIndex];
                                fillBuffer[i++] = b1;
                                byte b2 = planarBuffer[j][readIndex + 1];
                                fillBuffer[i++] = b2;
                            }
                        }
                    } else {
                        for (int i = 0, readIndex = 0; readIndex < loadCounts[0]; readIndex++) {
                            for (int j = 0; j < planesCount; j++) {
                                byte b1 = planarBuffer[j][readIndex];
                                fillBuffer[i++] = b1;
                            }
                        }
                    }
                    tmp[0] = bytesDecoded;
                    // Converts readLimit bytes per plane and advances bytesDecoded by the pixels
                    // written.
                    decoder.decodeInto(fillBuffer, (planesCount * readLimit[0]), buffer, bufferSize, tmp);
                    bytesDecoded = tmp[0];

                    if (!allEquals) {
                        // The failing plane is the first one whose length equals the shortest
                        // length. Its reader supplies the error text and lastRow.
                        plane = java.util.stream.IntStream.range(0, length.length).filter(i -> length[i] == loadCounts[0]).findFirst().orElse(-1);
                        if (colorSpace == null || colorSpace.getArgb() == 0) {
                            throw new ArgumentException(StringUtils2.format("The strip {0} in {1} colour plane has corrupt data and cannot be decoded. Error: {2}", stripReaders[plane].getBlockIndex(), plane, results[plane].label));
                        }
                        lastRow = stripReaders[plane].getValueAt(row);
                        needsReset = true;
                    }
                }
            }

            // 64-bit pixels skip dispatch and go straight to renderPath after blending.
            if (is16) {
                long[] src = Conversions.cast(buffer, long[].class);
                if (colorSpace != null) {
                    colorSpace.isVisible();
                }

                if (owner.isTiledLayout()) {
                    owner.blendWithBackground(src, 0, src.length);
                }

                ((PathRenderer) source).renderPath(fillRegion, src, fillRegion.getLocation(), new Point2(fillRegion.getRight(), fillRegion.getBottom()));
                return;
            }

            // 32-bit pixels run dispatch only when the color space is null or visible, then are
            // blended and rendered.
            int[] src = Conversions.cast(buffer, int[].class);
            if (colorSpace == null || colorSpace.isVisible()) {
                dispatch(owner.getOptions(), src, fillRegion, colorSpace);
            }

            if (owner.isTiledLayout()) {
                owner.blendWithBackground(src, 0, src.length);
            }

            source.renderGlyphs(fillRegion, src, fillRegion.getLocation(), new Point2(fillRegion.getRight(), fillRegion.getBottom()));
        }

    }
}
