/*
 * Decodes a rectangular region of a progressive JPEG in horizontal bands of DCT block rows and
 * hands the resulting pixels to a PixelConverter. visit drives the work under the source image
 * lock. For each band it checks a memory estimate, sets targetRect (the band in decoder buffer
 * coordinates) and workRect (the band in image coordinates), builds the band's color converter
 * through prepareTileData, sizes the per-component block buffers and calls decodeRegion. writeTile
 * takes the decoded component planes, upsamples and interleaves them with that converter, and
 * passes them tile by tile to RegionCopier. When a band runs out of memory, visit halves the band
 * height and retries.
 */
package app.forms.core.imaging.internal.common.jpeg;

import app.forms.lib.imaging.core.common.decoding.ProgressiveJpegDecoder;
import app.forms.core.imaging.internal.runtime.helpers.TileConfig;
import imaging.sdk.core.framework.internal.shared.processing.ColorProfiles;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.RasterInfo;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.engine.internal.common.arrays.ArrayProvider;
import app.forms.engine.internal.common.arrays.ArrayStrategy;
import app.forms.runtime.platform.core.diagnostics.Logger2;
import app.forms.core.common.lang.base.types.Conversions;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import imaging.engine.internal.graphics.formats.common.colorconversion.ColorConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.InvertingConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.PlainCopyConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.PixelConverters;
import imaging.engine.internal.graphics.formats.common.colorconversion.YuvToRgbConverter;
import imaging.engine.internal.graphics.formats.common.colorconversion.YuvConverter;
import app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException;
import app.forms.core.imaging.media.image.jpeg.IntMath;
import app.forms.common.runtime.interop.system.core.ConsoleLog;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.runtime.platform.io.AbstractStream;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.core.threading.ThreadFlag;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.PixelFormat;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.core.PixelStreamWrapper;

/**
 * Registered as a listener on the decoder during visit, and also serves as a Visitor for region
 * requests.
 */
public class TileDecoder implements Visitor {

    /**
     * Decoder whose buffers, quantization-table geometry and listener list are used for every
     * band.
     */
    private final ProgressiveJpegDecoder frame;

    /**
     * Final destination of the converted pixels; RegionCopier forwards each tile here.
     */
    private final PixelConverter converter;

    /**
     * Supplies the color profile streams for the converters built in prepareTileData; when absent
     * or tiled, default profiles are loaded instead.
     */
    private final RasterInfo rasterInfo;

    private final RenderSettings renderSettings;

    /**
     * True only when explicit render settings were given and their color model type differs from
     * the source's.
     */
    private final boolean needsConversion;

    /**
     * Value taken from the paint state and passed as the last argument to every converter
     * initialization.
     */
    private Object context;

    /**
     * Passed to InterlacedTiler so that tiling can observe the paint state.
     */
    private PaintState cancelSource;

    /**
     * Converter for the current band; prepareTileData replaces it before each decode, and
     * writeTile uses it.
     */
    private ImageBufferConverter tileData;

    /**
     * Must be set through setSink before visit, because visit calls it for the memory limit, after
     * each band and in its finally block.
     */
    private MemoryScope sink;

    /**
     * Single-byte array provider shared with every ImageBufferConverter; visit releases it when it
     * finishes.
     */
    private final ArrayProvider<Byte> sampleBuffer;

    /**
     * Band rectangle in decoder buffer coordinates: x is 0, it is bufferWidth wide, and it spans
     * whole block rows.
     */
    private Rect2 targetRect = new Rect2();

    /**
     * Band rectangle in image coordinates, clipped to the requested region; it is also the origin
     * rectangle for RegionCopier.
     */
    private Rect2 workRect = new Rect2();



    public TileDecoder(ProgressiveJpegDecoder frame, PixelConverter converter, RenderSettings renderSettings,
                       RasterInfo rasterInfo, PaintState paintState) {
        this.frame = frame;
        this.converter = converter;
        this.rasterInfo = rasterInfo;
        // Without explicit settings, the source's own settings become the target, so no conversion
        // is needed.
        this.renderSettings = renderSettings == null ? frame.getSource() : renderSettings;
        // Compares color model types only; any other difference between the two formats does not
        // cause a conversion.
        this.needsConversion = renderSettings != null && frame.getSource().getTint().getColorModelType() != renderSettings.getTint().getColorModelType();

        if (paintState != null) {
            this.context = paintState.getValue();
            this.cancelSource = paintState;
        }

        // Holds one byte.
        this.sampleBuffer = ArrayStrategy.create(byte.class, 1);
    }

    /**
     * Handles one decoded band; it expects to be called with the decoder as sender, after
     * prepareTileData has run for the same band, because it reads targetRect, workRect and
     * tileData.
     */
    public void writeTile(Object sender, int sequence) {
        // Any sender that is not a ProgressiveJpegDecoder is ignored.
        ProgressiveJpegDecoder sourceDecoder = Conversions.castNullable(sender, ProgressiveJpegDecoder.class);
        if (sourceDecoder == null)
            return;

        byte[][] prevData = sourceDecoder.getBlockBuffers();

        try {

            // Components come from this.frame, but the cleanup below counts the sender's
            // components, so both are expected to be the same decoder.
            ScanComponent[] components = frame.getBuffer().getQuantTable().getComponents();
            for (int c = 0; c < components.length; c++) {

                // Resample component data
                byte[] componentData = prevData[c];
                ScanComponent component = components[c];

                // Replaces the block buffer slot with a plane scaled to the full band size, so
                // that all components share one geometry before packing.
                prevData[c] = component.getOwner().upsample(componentData, targetRect.getWidth(), targetRect.getHeight());
            }

            // Offsets workRect into the band's buffer: for targetRect top 32 and workRect top 40,
            // the packed area starts at row 8.
            Rect2 offsetRect = workRect.copy();
            offsetRect.translate(-targetRect.getLeft(), -targetRect.getY());

            byte[] interleaved = tileData.packPlanar(prevData, offsetRect);
            // The target format's component count serves as the bytes per pixel, so the
            // interleaved buffer is expected to hold one byte per component.
            RegionCopier copier = new RegionCopier(interleaved, workRect, renderSettings.getTint().getComponentCount(), converter);
            // The tiler divides workRect into sub-rectangles and gives each to the copier.
            InterlacedTiler.processWithMode(workRect, copier, cancelSource);
        }
        finally {
            // Clears every component slot, even after a failure, so the band's planes can be
            // collected.
            ScanComponent[] components = sourceDecoder.getBuffer().getQuantTable().getComponents();
            for (int i = 0; i < components.length; i++) {
                prevData[i] = null; // release memory
            }
        }
    }

    public final void setSink(MemoryScope sink) {
        this.sink = sink;
    }

    /**
     * Builds the converter for the current band from targetRect and workRect; visit sets both
     * before calling it.
     */
    public void prepareTileData() {
        // The destination area is workRect relative to the band origin, the same offset that
        // writeTile uses when packing.
        Rect2 partialBufferBounds = workRect.copy();
        partialBufferBounds.translate(-targetRect.getLeft(), -targetRect.getY());

        ColorConverter converter;
        PixelFormat sourceTint = this.frame.getSource().getTint();
        PixelFormat targetTint = this.renderSettings.getTint();

        // Picks one of four converters: color model type 5, type 4 and other types when
        // converting, or a plain copy when not.
        if (needsConversion) {
            if (sourceTint.getColorModelType() == 5) {

                boolean setConverter = false;
                PixelStreamWrapper sourceProfile = null, destinationProfile = null;

                // Profile-based YUV conversion is used only when raster info is not tiled and has
                // at least one profile; otherwise a fixed YUV-to-RGB converter is used.
                if (this.rasterInfo.getSize() != null && !this.rasterInfo.isTiled()
                        || this.rasterInfo.getBounds()!= null && !this.rasterInfo.isTiled()) {
                    // A missing source or destination profile falls back to the SWOP or sRGB
                    // default.
                    AbstractStream source = (this.rasterInfo.getSize() == null || this.rasterInfo.isTiled() ? ColorProfiles.loadSwopProfile() : this.rasterInfo.getSize()).getStream();
                    AbstractStream destination = (this.rasterInfo.getBounds() == null || this.rasterInfo.isTiled() ? ColorProfiles.loadSrgbProfile() : this.rasterInfo.getBounds()).getStream();
                    sourceProfile = new PixelStreamWrapper(source);
                    destinationProfile = new PixelStreamWrapper(destination);
                    converter = new YuvConverter();
                    setConverter = true;
                }
                else {
                    converter = new YuvToRgbConverter();
                }

                try {
                    // Source stride is width × components × precision bits / 8; for example, 64
                    // pixels × 3 components × 8 bits gives 192 bytes. Destination stride is the
                    // destination width × target components.
                    converter.initialize(targetRect.getWidth(), targetRect.getHeight(), this.targetRect.getWidth() *
                                    sourceTint.getComponentCount() *
                                    (this.frame.getBuffer().getQuantTable().getPrecision() & 0xFF) / 8,
                            null, sourceTint, partialBufferBounds, null, targetTint,
                            partialBufferBounds.getWidth() * targetTint.getComponentCount(), 0, null,
                            null, 0, context);

                    // Profiles are attached only when they were created above; the
                    // YuvToRgbConverter path has none.
                    if (setConverter) {
                        ((YuvConverter)converter).setConverter(sourceProfile, destinationProfile, true, true);
                    }

                    tileData = new ImageBufferConverter(converter, targetTint.getComponentCount(),
                            this.targetRect.getWidth(), sampleBuffer);
                }
                finally {
                    // The profile wrappers go back to the stream cache whether initialization
                    // succeeded or failed.
                    if (setConverter) {
                        StreamCacheManager.release(sourceProfile);
                        StreamCacheManager.release(destinationProfile);
                    }
                }
            }
            else if (sourceTint.getColorModelType() == 4) {

                // Type 4 always uses profiles, loading the SWOP and sRGB defaults when raster info
                // has no usable profile.
                AbstractStream source = (this.rasterInfo.getSize() == null || this.rasterInfo.isTiled() ? ColorProfiles.loadSwopProfile() : this.rasterInfo.getSize()).getStream();
                AbstractStream destination = (this.rasterInfo.getBounds() == null || this.rasterInfo.isTiled() ? ColorProfiles.loadSrgbProfile() : this.rasterInfo.getBounds()).getStream();

                PixelStreamWrapper sourceProfile = new PixelStreamWrapper(source);
                PixelStreamWrapper destinationProfile = new PixelStreamWrapper(destination);

                try {
                    InvertingConverter result = new InvertingConverter();

                    result.initialize(this.targetRect.getWidth(), this.targetRect.getHeight(), this.targetRect.getWidth() *
                                    sourceTint.getComponentCount() *
                                    (this.frame.getBuffer().getQuantTable().getPrecision() & 0xFF) / 8,
                            null, sourceTint, partialBufferBounds, null, targetTint,
                            partialBufferBounds.getWidth() * targetTint.getComponentCount(), 0, null,
                            null, 0, context);
                    result.setConverter(sourceProfile, destinationProfile, true, true);
                    tileData = new ImageBufferConverter(result, targetTint.getComponentCount(),
                            this.targetRect.getWidth(), sampleBuffer);
                }
                finally {
                    StreamCacheManager.release(sourceProfile);
                    StreamCacheManager.release(destinationProfile);
                }
            }
            else
            {
                // For other color models, a factory picks the converter, and only this path passes
                // the render settings' format.
                tileData = new ImageBufferConverter(PixelConverters.createConverter(this.targetRect.getWidth(), this.targetRect.getHeight(),
                        this.targetRect.getWidth() * sourceTint.getComponentCount() *
                                (frame.getBuffer().getQuantTable() .getPrecision() & 0xFF) / 8,
                        null, sourceTint, partialBufferBounds, this.renderSettings.getFormat(),
                        targetTint,
                        targetTint.getComponentCount() * partialBufferBounds.getWidth(), 0, null,
                        null, 0, context)
                        , targetTint.getComponentCount(),
                        this.targetRect.getWidth(), sampleBuffer);
            }
        }
        else {
            // Same geometry and strides as the other branches, but the samples are copied without
            // color conversion.
            converter = new PlainCopyConverter();
            converter.initialize(this.targetRect.getWidth(),
                    this.targetRect.getHeight(), this.targetRect.getWidth() * sourceTint.getComponentCount() *
                            (frame.getBuffer().getQuantTable() .getPrecision() & 0xFF) / 8,
                    null, sourceTint, partialBufferBounds, null, targetTint,
                    partialBufferBounds.getWidth() * targetTint.getComponentCount(), 0, null,
                    null, 0, context);

            tileData = new ImageBufferConverter(converter, targetTint.getComponentCount(),
                    this.targetRect.getWidth(), sampleBuffer);
        }
    }

    public void notifyTile(Object sender, int tileSequence, Rect2 clippingRect) {
    }

    /**
     * Decodes the part of the image that overlaps the source rectangle, band by band, under the
     * source image lock so that the shared stream is reset and read by one caller at a time.
     */
    @Override
    public void visit(Rect2 source) {
        try {
            EncoderState frameInfo = this.frame.getBuffer();
            ThreadFlag ti = ThreadFlag.current();

            synchronized (frameInfo.getSourceImage().getLock()) {
                // Rewinds the shared stream before each decode.
                frameInfo.getSourceImage().resetStream();
                this.frame.addListener(this);

                this.frame.beginDecode(frameInfo.getSourceImage(), source, -1, -1, -1, false);
                this.frame.prepare();

                // Dimensions are masked to treat them as unsigned 16-bit values.
                int sourceHeight = frameInfo.getQuantTable().getHeight() & 0xFFFF;
                int sourceWidth = frameInfo.getQuantTable().getWidth() & 0xFFFF;

                Rect2 frameRect = new Rect2(0, 0, sourceWidth, sourceHeight);
                Rect2 overlap = Rect2.intersection(frameRect, source);

                // The buffer width is rounded up to whole blocks of extraBits × 8 pixels; with a
                // width of 100 and 16-pixel blocks, it becomes 112.
                int bufferWidth = IntMath.alignUp(sourceWidth, frameInfo.getQuantTable().getExtraBits() * 8);
                // Height of one block row in pixels.
                int dctSize = frameInfo.getQuantTable().getTileCount() * 8;
                int maxBlockX = IntMath.ceilDivide(sourceWidth, frameInfo.getQuantTable().getExtraBits() * 8) - 1;
                int fromTileY = overlap.getTop();
                int toTileY = overlap.getBottom();
                // For an overlap spanning rows 0 to 100 with dctSize 16, block rows 0 through 6
                // are used (7 rows), and the first attempt covers all of them.
                int startBlockY = fromTileY / dctSize;
                int endBlockY = IntMath.ceilDivide(toTileY, dctSize) - 1;
                int tileHeightBlocks = endBlockY - startBlockY + 1;
                int tileEndBlockY = endBlockY;
                int tileLeft = overlap.getX();
                int tileWidth = overlap.getWidth();
                Rect2 tileRect = new Rect2();

                // toTileY starts at the overlap bottom, so the first band tries the whole height;
                // the loop ends when a band reaches the bottom without toTileY moving.
                while (fromTileY < toTileY) {
                    // A set thread flag stops decoding between bands.
                    if (ti != null && ti.isActive()) {
                        throw new PdfSyntaxException("The operation has been interrupted.");
                    }
                    try {
                        tileRect.setLeft(tileLeft);
                        tileRect.setTop(fromTileY);
                        tileRect.setWidth(tileWidth);
                        tileRect.setHeight(toTileY - fromTileY);
                        // The limit is half of what the sink measures for this decoder, capped by
                        // the configured maximum; a non-positive limit skips the check.
                        int maxMemoryLimit = MemoryScope.minLimit((int) this.sink.measure(this) / 2, TileConfig.getMaxSize());
                        if (maxMemoryLimit > 0) {
                            Rect2 tr = tileRect.copy();
                            FrameHeader frame = this.frame.getBuffer().getQuantTable();
                            ScanComponent[] components = frame.getComponents();
                            // The estimate adds the full-width DCT band for every component,
                            // sampling-scaled restart-interval buffers, the planar area and, when
                            // converting, an output buffer.
                            long tempMemory = (long) (tileEndBlockY - startBlockY + 1) * bufferWidth * dctSize * components.length;

                            for (int i = 0; i < components.length; i++) {
                                ScanComponent scanComponent = components[i];

                                tempMemory += (long) ((scanComponent.getVerticalSampling() & 0xFF) *
                                        (tileEndBlockY - startBlockY + 1) *
                                        ((scanComponent.getHorizontalSampling() & 0xFF) *
                                        this.frame.getBuffer().getRestartInterval()) * 16);
                            }

                            // Area covered by the block rows from the first to the last one of the band
                            Rect2 firstRowBounds = BlockRowBounds.compute(startBlockY, maxBlockX, frame.getTileCount(), tr);
                            Rect2 lastRowBounds = BlockRowBounds.compute(tileEndBlockY, maxBlockX, frame.getTileCount(), tr);
                            Rect2 planarRect = new Rect2(firstRowBounds.getLeft(), firstRowBounds.getY(),
                                    lastRowBounds.getWidth(), lastRowBounds.getBottom() - firstRowBounds.getTop());
                            long planarBufferMemory = planarRect.getWidth() * planarRect.getHeight() *
                                    components.length;
                            long auxBufferMemory = 0;

                            if (needsConversion) {
                                PixelFormat tint = this.frame.getSource().getTint();
                                // Scales the planar memory by the ratio of target to source
                                // components; for example, 1000 bytes with 4 source and 3 target
                                // components gives 750 bytes.
                                auxBufferMemory = planarBufferMemory * this.renderSettings.getTint().getComponentCount() / tint.getComponentCount();
                            }

                            tempMemory += planarBufferMemory + auxBufferMemory;
                            if (tempMemory > maxMemoryLimit) {
                                // A single block row cannot be split further, so it only logs a
                                // warning and continues.
                                if (startBlockY == tileEndBlockY) {
                                    ConsoleLog.printlnFormatted("WARNING: The memory limit {0} bytes is not enough to " +
                                            "allocate a JPEG DCT processing buffer {1}x{2} and related structures " +
                                            "which require {3} bytes.", maxMemoryLimit, bufferWidth, dctSize, tempMemory);
                                }
                                else
                                    throw new OutOfMemoryException();
                            }

                        }

                        // The band covers whole block rows at full buffer width, so it can extend
                        // above, below and to the sides of tileRect.
                        this.targetRect = new Rect2(0, startBlockY * dctSize, bufferWidth, tileHeightBlocks * dctSize);
                        tileRect.copyTo(workRect);
                        prepareTileData();
                        byte[][] planarBuffer = this.frame.getBlockBuffers();

                        // Creates the slot array on first use and stores it back in the decoder.
                        if (planarBuffer == null) {
                            planarBuffer = new byte[10][];
                            this.frame.setBlockBuffers(planarBuffer);
                        }

                        // Each component plane holds bufferWidth × dctSize × block rows bytes, and
                        // existing planes are kept when large enough.
                        int bandBufferSize = (bufferWidth * dctSize * tileHeightBlocks);

                        ScanComponent[] components = this.frame.getBuffer().getQuantTable().getComponents();
                        for (int i = 0; i < components.length; i++) {
                            if (planarBuffer[i] == null || planarBuffer[i].length < bandBufferSize) {
                                planarBuffer[i] = new byte[bandBufferSize];
                            }

                            components[i].setWidth(0);
                        }

                        this.frame.decodeRegion(startBlockY, tileEndBlockY, maxBlockX, tileRect);
                        this.sink.gcIfLowMemory();

                        // Moves to the next band; when fromTileY reaches the overlap bottom,
                        // toTileY equals it and the loop exits.
                        fromTileY = toTileY;

                        if (fromTileY < overlap.getBottom()) {

                            // The next band keeps the current height but is clipped at endBlockY;
                            // in the 0–100 example halved to 3 rows, bands cover pixel rows 0–48,
                            // 48–96 and 96–100.
                            startBlockY = fromTileY / dctSize;
                            tileEndBlockY = startBlockY + tileHeightBlocks - 1;
                            if (tileEndBlockY > endBlockY) {
                                tileHeightBlocks = endBlockY - startBlockY + 1;
                                tileEndBlockY = endBlockY;
                            }

                            toTileY = MathUtils.minInt((tileEndBlockY + 1) * dctSize, overlap.getBottom());
                        }
                    }
                    catch (OutOfMemoryError e) {
                        // Release memory and try to allocate less memory for next attempt
                        byte[][] planarBuffer = this.frame.getBlockBuffers();

                        // Drops the band planes before retrying, so the next attempt can reuse
                        // that memory.
                        if (planarBuffer != null) {
                            for (int i = 0; i < frameInfo.getQuantTable().getComponents().length; i++)
                                planarBuffer[i] = null;
                        }

                        // Halves the band and retries from the same fromTileY, for example from 7
                        // block rows to 3; a single-row band that still fails rethrows to the
                        // outer handler.
                        if (tileHeightBlocks > 1) {
                            tileHeightBlocks = tileHeightBlocks >> 1;
                            tileEndBlockY = startBlockY + tileHeightBlocks - 1;
                            Logger2.check(tileEndBlockY <= endBlockY);
                            toTileY = MathUtils.minInt((tileEndBlockY + 1) * dctSize, overlap.getBottom());
                        }
                        else
                            throw e;
                    }
                }
            }
        } catch (OutOfMemoryError e) {
            // Turns an allocation failure that cannot be recovered into an XmpException.
            throw new XmpException("Cannot allocate image in memory. Image size exceeds memory size", e);
        } finally {
            // Cleanup runs on success and failure: it unregisters the listener, releases the byte
            // provider and the processor, and triggers collection if memory is low.
            this.frame.removeListener(this);
            this.sampleBuffer.release();
            this.sink.releaseProcessor(this);
            this.sink.gcIfLowMemory();
        }
    }

    /**
     * Passes tiles of an interleaved band buffer to the delegate converter, cutting out
     * sub-rectangles when a tile is smaller than the origin.
     */
    static final class RegionCopier implements Visitor {

        private final Rect2 originRect = new Rect2();

        private final byte[] pixels;

        private final int bytesPerPixel;

        private final PixelConverter delegate;

        public RegionCopier(byte[] pixels, Rect2 origin, int bytesPerPixel, PixelConverter delegate) {
            this.pixels = pixels;
            // Copies the origin into its own rectangle, so later changes to workRect do not affect
            // this copier.
            origin.copyTo(originRect);
            this.bytesPerPixel = bytesPerPixel;
            this.delegate = delegate;
        }

        @Override
        public final void visit(Rect2 rect) {
            int h;

            h = rect.getHeight();

            // A tile identical to the origin is passed as the whole buffer; any other tile is
            // copied into a tightly packed buffer first.
            if (rect.getLeft() != originRect.getLeft() || rect.getY() != originRect.getY()
                    || rect.getWidth() != originRect.getWidth() || h != originRect.getHeight()) {
                // Row-major offset of the tile's top-left pixel; for an origin at (10,20) that is
                // 100 wide with 3 bytes per pixel, a tile at (15,22) starts at (2×100+5)×3 = 615.
                int fromIndex = ((rect.getY() - originRect.getY()) * originRect.getWidth() + (rect.getLeft() - originRect.getLeft())) * bytesPerPixel;
                int fromPitch = originRect.getWidth() * bytesPerPixel;
                int count = rect.getWidth() * bytesPerPixel;
                // Holds the tile's rows back to back: each loop step copies width × bytesPerPixel
                // bytes and moves the source forward by the origin pitch.
                byte[] temporary = new byte[rect.getWidth() * h * bytesPerPixel];
                int temporaryIndex = 0;
                for (int y = 0; y < h; y++) {
                    System.arraycopy(pixels, fromIndex, temporary, temporaryIndex, count);
                    fromIndex += fromPitch;
                    temporaryIndex += count;
                }

                delegate.convertPixels(rect, temporary, new Point2(rect.getLeft(), rect.getY()),
                        new Point2(rect.getRight(), rect.getBottom()));
            }
            else
                delegate.convertPixels(rect, pixels, new Point2(rect.getLeft(), rect.getY()),
                        new Point2(rect.getRight(), rect.getBottom()));
        }
    }
}
