package app.forms.imaging.drawing;

import app.forms.common.runtime.interop.system.core.AppContext;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.collection.XmpPacket;
import imaging.sdk.core.framework.internal.shared.processing.ArrayProcessor;
import imaging.sdk.core.framework.internal.shared.processing.Measurable;
import imaging.sdk.core.framework.internal.shared.processing.PartialPixelBuffer;
import imaging.sdk.core.framework.internal.shared.processing.ShapeFactory;

/**
 * Base class for raster images.
 */
public abstract class RasterImage extends Image2 implements  ArrayProcessor, FrameSource {
    private app.forms.imaging.shapes.ShapeMarker colorSpace;
    private int bitDepth;
    private imaging.sdk.core.framework.internal.shared.processing.Renderer processor;
    private boolean processingEnabled = true;
    private app.forms.imaging.shapes.ShapeMarker colorModel;
    private imaging.sdk.core.framework.internal.shared.processing.ProcessorHolder controller;
    /**
     * Lock that serializes pixel work (reads, writes, effects) on this image.
     */
    protected final Object inverseBlockCache = new Object();

    private void attachDataSource(FrameSource source) {
        imaging.sdk.core.framework.internal.shared.processing.RequestTracker.bind(this.controller, source);
    }

    private void renderRegion(Rect2 region, GlyphRenderer renderer) {
        checkNotDisposed();
        // The region is clipped to the image bounds before it reaches the data processor.
        Rect2 clip = intersectRectangle(region, getWidth(), getHeight());
        getDataProcessor().render(clip, renderer);
    }

    private void processPixels(Rect2 region, int[] pixels) {
        // Pixel processing for this image is serialized on the shared cache lock. The finally
        // block ends the operation even when the check or the render throws.
        synchronized (inverseBlockCache) {
            // The flag is read once so that beginOperation and finishOperation always receive the
            // same value, even if support changes during the call.
            boolean flagSupported = supportsFormatFlag(5);
            try {
                beginOperation(flagSupported);
                checkNotDisposed();
                // This runs after the disposal check, so nothing is written for a released image.
                writeToStream(true);
                processor.render(this, region, pixels);
            } finally {
                finishOperation(flagSupported);
            }
        }
    }

    private imaging.sdk.core.framework.internal.shared.processing.ResampleStage getDataProcessor() {
        // When no data source has been bound yet, one is bound lazily to an adapter over this
        // image. After that the holder always has a processor for later calls.
        if (this.controller.getProcessor() == null) {
            attachDataSource(new RasterSourceAdapter(this));
        }

        return this.controller.getProcessor();
    }

    private static void checkRectangleSize(Rect2 region) {
        // The product is computed in long because two int sides can exceed the int range. For
        // example, 50000 x 50000 is 2.5e9, which is above Integer.MAX_VALUE, so one int array
        // cannot hold that many pixels.
        if ((long)region.getWidth() * region.getHeight() > Integer.MAX_VALUE) {
            throw new app.core.lib.engine.exceptions.PdfException("Too large rectangle! So large array does not support by Java!");
        }
    }

    /**
     * Initializes a new instance of the {@link RasterImage} class.
     */
    protected RasterImage() {
        initialize();
    }

    /**
     * Image XMP metadata.
     */
    protected app.collection.XmpPacket metadata;

    /**
     * Retrieves a value indicating if the image has an alpha channel (in general or at least partially)
     *
     * @return {@code true} if this instance has alpha values; otherwise, {@code false}.
     */
    public boolean isAlphaSupported()  {
        return false;
    }

    private void initialize() {
        this.controller = new imaging.sdk.core.framework.internal.shared.processing.ProcessorHolder(this);
        this.processingEnabled = true;
        // The processing handler is chosen only when the image needs dithering, and it is
        // registered at once so that getCached finds it during rendering.
        if (imaging.sdk.core.framework.internal.shared.processing.PaletteDitherer.needsDithering(this)) {
            this.processor = new ProcessingHandler();
            app.core.lib.imaging.internal.impl.renderer.PageRenderer.store(this.processor, this);
        } else {
            this.processor = new NoOpHandler();
        }
    }

    /**
     * Gets the default color.
     *
     * @return The default color.
     */
    public Color2 getDefaultOptions()  {
        return Color2.transparent();
    }

    /**
     * Gets the background colour; none (an empty colour) unless an image type keeps one.
     */
    public Color2 getBackgroundColor()  {
        return Color2.transparent();
    }

    /**
     * Whether the image keeps a background colour ({@link #getBackgroundColor()}), which the PNG
     * writer then stores in a bKGD chunk; none unless an image type keeps one.
     */
    public boolean isFinalPass()  {
        return false;
    }

    protected RasterImage(Segmented settings) {
        super(settings);
        initialize();
    }

    /**
     * Creates reading settings from the data access settings and this image's color properties.
     * @return The new settings.
     */
    @Override
    public RenderSettings getFill()  {
        // The settings from the data source are overridden with this image's color space, bit
        // depth and color model, so callers see the image's own values.
        RenderSettings settings = getDataProcessor().newSession();
        settings.setImage(this.colorSpace);
        settings.setHeight(this.bitDepth);
        settings.setMask(this.colorModel);
        return settings;
    }

    /**
     * Gets color model for image pixels.
     */
    public app.forms.imaging.shapes.ShapeMarker getColorModel()  {
        return this.colorModel;
    }

    /**
     * Determines whether this instance is supported.
     *
     * @return {@code true} if this instance is supported; otherwise, {@code false}.
     */
    @Override
    public boolean isDone()  {
        checkNotDisposed();
        return getDataProcessor().isSupported();
    }

    /**
     * Defines whether rendered output is wrapped in a filter.
     */
    private boolean wrapOutput = false;

    /**
     * Defines whether rendered output is wrapped in a filter.
     *
     * @return wrapOutput
     */
    public boolean isWrapOutput() {
        return wrapOutput;
    }

    /**
     * Applies metadata to the image.
     *
     * @param metadata The metadata.
     */
    public void applyMetadata(app.collection.XmpPacket metadata)  {
        throw new app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException();
    }

    /**
     * Allow-update metadata flag.
     */
    private boolean metadataEnabled = false;

    /**
     * Updates the metadata.
     */
    protected void updateMetadata()  {
        // Nothing happens unless metadata updating is enabled, and that flag starts false.
        if (!metadataEnabled) {
            return;
        }

        try {
            app.collection.XmpPacket metadata = getMetadata();
            // Without existing metadata, a new packet is built with a header from the current
            // context, a trailer and an empty meta element.
            if (metadata == null) {
                app.forms.core.xmp.XpacketHeader header = new app.forms.core.xmp.XpacketHeader(app.forms.common.runtime.interop.system.core.AppContext.newId().toString());
                app.forms.core.xmp.PacketTrailer trailer = new app.forms.core.xmp.PacketTrailer(true);
                app.forms.core.xmp.XmpMetaElement meta = new app.forms.core.xmp.XmpMetaElement();
                metadata = new app.collection.XmpPacket(header, trailer, meta);
            }

            app.docs.engine.model.xmp.XmpBasicSchema schema = null;
            // The first XmpBasicSchema among the descriptions is reused. A new one is added only
            // when none exists, so the packet never gains a duplicate.
            for (app.forms.core.xmp.RdfNode node : metadata.getDescriptions()) {
                schema = app.forms.core.common.lang.base.types.Conversions.castNullable(node, app.docs.engine.model.xmp.XmpBasicSchema.class);
                if (schema != null) {
                    break;
                }
            }

            if (schema == null) {
                schema = new app.docs.engine.model.xmp.XmpBasicSchema();
                metadata.addDescription(schema);
            }

            schema.setArray(app.forms.core.internal.compat.lang.system.BlockCodec.utcNow());
            applyMetadata(metadata);
        } catch (RuntimeException e) {
            app.forms.runtime.platform.core.diagnostics.Logger2.logInfo(app.forms.common.runtime.interop.system.core.StringUtils2.concatAll("Exception on RasterImage.UpdateMetadata: ", e.toString()));
        }
    }

    /**
     * Loads the raw data of the region and passes it to the converter.
     *
     * @param region The region bounds.
     * @param settings Parameters of optimal image reading.
     * @param converter The converter.
     */
    @Override
    public void render(Rect2 region, RenderSettings settings, PixelConverter converter)  {
        checkNotDisposed();
        // An empty or negative region is rejected before any size check or read is attempted.
        if (region.getWidth() <= 0 || region.getHeight() <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("The rectangle is empty or width and height is negative. Cannot proceed.");
        }

        checkRectangleSize(region);
        getDataProcessor().run(region, settings, converter);
    }

    /**
     * Gets a value indicating whether this image metadata updating is allowed.
     *
     * @return {@code true} if update metadata is allowed.
     */
    public boolean isMetadataEnabled()  {
        return metadataEnabled;
    }

    /**
     * Returns bit depth
     */
    public int getBitDepth() {
        return bitDepth;
    }

    /**
     * Extracts the selected memory region.
     *
     * @param region The region to process.
     * @param converter The converter.
     * @param settings The settings.
     */
    public void readRegionBytes(Rect2 region, PixelConverter converter, RenderSettings settings)  {
        imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler.processWithMode(region, new ByteRegionWriter(this, converter, settings), this);
    }

    /**
     * Renders the pixels of the region into the renderer.
     *
     * @param region The region to render.
     * @param renderer The renderer.
     */
    @Override
    public final void drawRegion(Rect2 region, GlyphRenderer renderer)  {
        checkNotDisposed();
        // When output wrapping is on, the renderer is wrapped in a PremultiplyFilter.
        renderRegion(region, isWrapOutput() ? new imaging.sdk.core.framework.internal.shared.processing.PremultiplyFilter(renderer) : renderer);
    }

    /**
     * Extracts the selected memory region.
     *
     * @param region The region to process.
     * @param renderer The image destination surface
     */
    public void readRegionInts(Rect2 region, GlyphRenderer renderer)  {
        imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler.processWithMode(region, new IntRegionWriter(this, renderer), this);
    }

    /**
     * Allocates the byte data.
     *
     * @param region The region to process.
     * @param settings Parameters of optimal image reading.
     * @return Byte Data.
     */
    public byte[] allocateRawBuffer(Rect2 region, RenderSettings settings)  {
        // A null settings object is rejected before the region is read, because the stride and
        // pixel format both come from it.
        if (settings == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("rawDataSettings");
        }

        int left = region.getX();
        int right = region.getRight();
        int scanLineSizeInBytes;
        // A full-width region uses the stride carried by the settings, so any row padding the
        // source reports is kept.
        if (left == 0 && right == getWidth()) {
            scanLineSizeInBytes = settings.getQuality();
        } else {
            int bitsPerPixel = settings.getTint().getBitsPerPixel();
            int leftBytes = left * bitsPerPixel / 8;
            // For a partial row, the span runs from the byte holding the first pixel to the byte
            // holding the last one, rounded up. For example, at 4 bits per pixel with left 3 and
            // right 10, leftBytes is 12 / 8 = 1 and the end is (40 + 7) / 8 = 5, which gives 4
            // bytes per scan line.
            scanLineSizeInBytes = (bitsPerPixel * right + 7) / 8 - leftBytes;
        }

        // The multiply is done in long so that stride times height is formed without int wrap
        // before the cast.
        int size = (int) ((long) scanLineSizeInBytes * region.getHeight());
        try {
            return new byte[size];
        } catch (app.imaging.engine.image.internal.runtime.exceptions.OverflowException exception) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException();
        }
    }

    /**
     * Extracts the selected memory region.
     *
     * @param region The region to process.
     * @param bounds The bounds the region is combined with.
     * @param settings The settings.
     * @param converter The converter.
     */
    public void readIntersectingRegion(Rect2 region, Rect2 bounds, RenderSettings settings, PixelConverter converter)  {
        checkNotDisposed();
        Rect2 common = Rect2.intersection(region, bounds);
        if (common.getWidth() <= 0 || common.getHeight() <= 0) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentException("The rectangle has no common processing area. Cannot proceed.");
        }

        checkRectangleSize(region);
        getDataProcessor().run(common, settings, converter);
    }

    /**
     * Whether the format flag is supported; flag 3 is always supported.
     *
     * @param formatFlag The format flag
     * @return Whether the format flag is supported
     */
    @Override
    protected boolean supportsFormatFlag(int formatFlag)  {
        // Flag 3 is reported as supported regardless of what the base class says. All other flags
        // are deferred to the base class.
        if (formatFlag == 3) {
            return true;
        }

        return super.supportsFormatFlag(formatFlag);
    }

    /**
     * Returns the result of rendering this surface.
     *
     * @param region The region to process.
     * @return The result of rendering.
     */
    public int[] readIntRegion(Rect2 region)  {
        checkNotDisposed();
        checkRectangleSize(region);
        PartialPixelBuffer buffer = new PartialPixelBuffer(region);
        // The same wrapping applies here as in render, so both paths yield identically filtered
        // pixels.
        renderRegion(region, isWrapOutput() ? new imaging.sdk.core.framework.internal.shared.processing.PremultiplyFilter(buffer) : buffer);
        return buffer.getPixels();
    }

    /**
     * Gets the data provider.
     *
     * @return The access object for low level pixels.
     */
    protected final FrameSource getDataAccess()  {
        return getDataProcessor().getEngine();
    }

    /**
     * Sets the data provider.
     *
     * @param value the reader object.
     */
    protected final void setDataAccess(FrameSource value) {
        // Null is rejected here. onRelease is the place where the source is unbound with null.
        if (value == null) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("value");
        }

        attachDataSource(value);
    }

    /**
     * Return XMP Packet with RDF data
     */
    public app.collection.XmpPacket getMetadata()  {
        throw new app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException();
    }

    /**
     * Process the region of full size image and write the result in array {@code result}.
     *
     * @param region The region bounds.
     * @param result The result array.
     */
    protected abstract void processInts(Rect2 region, int[] result) ;

    /**
     * Sets the data source.
     *
     * @param value The new data source.
     */
    public void setDataSource(FrameSource value) {
        FrameSource source = value;
        // A ShapeFactory is not bound directly. The shape it creates for this image is bound
        // instead.
        if (app.forms.core.common.lang.base.types.Conversions.isInstanceOf(source, ShapeFactory.class)) {
            source = app.forms.core.common.lang.base.types.Conversions.castNullable(value, ShapeFactory.class).createShape(this);
        }
        attachDataSource(source);
    }

    /**
     * Sets a value indicating whether [is processing enabled].
     *
     * @param value {@code true} if [is processing enabled]; otherwise, {@code false}.
     */
    public void setProcessingEnabled(boolean value) {
        this.processingEnabled = value;
    }

    /**
     * This adapter serves the image's own pixels as a FrameSource. Byte reads go through
     * readRegionBytes and int reads through readRegionInts.
     */
    static final class RasterSourceAdapter implements FrameSource {
        private final RasterImage owner;

        public RasterSourceAdapter(RasterImage owner) {
            this.owner = owner;
        }

        @Override
        public final RenderSettings getFill()  {
            RenderSettings settings = new RenderSettings();
            settings.setTint(PixelFormat.getRgb32());
            // The stride is width times 4 bytes, one 32-bit pixel per column. For example, a width
            // of 100 gives 400 bytes per row.
            settings.setQuality(this.owner.getWidth() << 2);
            return settings;
        }

        @Override
        public final boolean isDone()  {
            return true;
        }

        @Override
        public final void render(Rect2 region, RenderSettings settings, PixelConverter converter)  {
            this.owner.readRegionBytes(region, converter, settings);
        }

        @Override
        public final void drawRegion(Rect2 region, GlyphRenderer renderer)  {
            this.owner.readRegionInts(region, renderer);
        }
    }

    /**
     * Gets the default pixel format.
     *
     * @return The default pixel format.
     */
    public PixelFormat getDefaultFormat()  {
        return PixelFormat.getIndexed1();
    }

    /**
     * Gets the color space for image pixels.
     */
    public app.forms.imaging.shapes.ShapeMarker getColorSpace()  {
        return this.colorSpace;
    }

    /**
     * Creates an array for the region filled with the background or default color.
     *
     * @param region The region.
     * @return Result array.
     */
    public int[] fillWithDefault(Rect2 region)  {
        int rgb = Color2.transparent().getArgb();
        // When background settings exist, their value replaces the transparent default as the fill
        // color.
        if (getSettings() != null) {
            rgb = getSettings().getSize(0);
        }

        int[] result;
        try {
            // The element count is computed in long before the cast, as in allocateRawBuffer.
            result = new int[(int) ((long) region.getWidth() * region.getHeight())];
        } catch (app.imaging.engine.image.internal.runtime.exceptions.OverflowException exception) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.OutOfMemoryException();
        }

        for (int i = 0; i < result.length; i++) {
            result[i] = rgb;
        }

        return result;
    }

    /**
     * Tries to apply the background and returns a value indicating whether this instance can be filled using the
     * background.
     *
     * @param background The background
     * @return A value indicating whether this instance can be filled using the background; {@code false} if there
     * is no way to fill this instance as specified.
     */
    public boolean tryApplyBackground(Segmented background) {
        // When no background settings are present, nothing is applied and false is returned.
        boolean result = getSettings() != null;
        if (result) {
            setSettings(background);
        }

        return result;
    }

    /**
     * Gets the background color of the image.
     * @return The background color of the image.
     */
    public Segmented getBackground()  {
        if (getSettings() != null) {
            return getSettings();
        }

        return null;
    }

    /**
     * Gets a value indicating whether this instance is indexed.
     *
     * @return {@code true} if this instance is indexed; otherwise, {@code false}.
     */
    public boolean isIndexed()  {
        return false;
    }

    /**
     * Processes the pixels of the region.
     *
     * @param region    The region to process.
     * @param pixels    The buffer for store result.
     */
    @Override
    public void process(Rect2 region, int[] pixels)  {
        processPixels(region, pixels);
    }

    /**
     * Called right before the object gets disposed.
     */
    @Override
    protected void onRelease()  {
        // Shared cache entries and the handler registration are removed before the data source is
        // unbound.
        imaging.sdk.core.framework.internal.shared.processing.SharedCache.evict(this);
        app.core.lib.imaging.internal.impl.renderer.PageRenderer.evict(this.processor);
        // The source is unbound only if one was ever bound. The lazy default adapter may never
        // have been created.
        if (this.controller.getProcessor() != null) {
            imaging.sdk.core.framework.internal.shared.processing.RequestTracker.bind(this.controller, null);
        }

        // The base release runs last, after this class's resources are gone.
        super.onRelease();
    }

    /**
     * Gets a value indicating whether this instance is processing enabled.
     *
     * @return {@code true} if this instance is processing enabled; otherwise, {@code false}.
     */
    public boolean isProcessingEnabled()  {
        return processingEnabled;
    }

    /**
     * Sets the tag for image.
     *
     * @param value The value.
     */
    @Override
    public void setTag(Object value) {
        if (app.forms.core.common.lang.base.types.Conversions.isInstanceOf(value, PaintState.class)) {
            // A PaintState is unwrapped, so the stored tag and the decoded value both come from
            // its inner value.
            value = ((PaintState) value).getValue();
        }

        super.setTag(value);
        int decodeInt = value != null ? app.core.lib.imaging.internal.impl.renderer.RenderDataParser.decodeInt(value) : 0;
        // A decoded tag of 2 switches to the plain handler and 1 to the processing handler. Any
        // other value, and a null tag (decoded as 0), leaves the current handler in place.
        if (decodeInt == 2) {
            // The old handler is evicted from PageRenderer before it is replaced, so the registry
            // keeps no entry for a handler this image no longer uses.
            app.core.lib.imaging.internal.impl.renderer.PageRenderer.evict(this.processor);
            this.processor = new NoOpHandler();
        } else if (decodeInt == 1) {
            app.core.lib.imaging.internal.impl.renderer.PageRenderer.evict(this.processor);
            this.processor = new ProcessingHandler();
            // The new processing handler is registered against this image, because its render
            // looks itself up with PageRenderer.getCached.
            app.core.lib.imaging.internal.impl.renderer.PageRenderer.store(this.processor, this);
        }

    }

    static final class ProcessingHandler extends imaging.sdk.core.framework.internal.shared.processing.Renderer {
        @Override
        public final void render(RasterImage sender, Rect2 region, int[] pixels)  {
            // Outside a protected caller this handler does nothing, and the pixel buffer is left
            // as it was passed in.
            if (imaging.sdk.core.framework.internal.shared.processing.CallerGuard.isCallerProtected()) {
                app.forms.core.internal.common.cache.CachedEntry entry = imaging.sdk.core.framework.internal.shared.processing.SharedCache.processLocked(sender, region, pixels);
                app.core.lib.imaging.internal.impl.renderer.PageRenderer.getCached(this).drawInts(sender, region, pixels, sender.getSettings(), entry);
                // processInts runs after the cached drawInts step has already been applied to the
                // same buffer.
                sender.processInts(region, pixels);
            }
        }
    }

    static final class ByteRegionWriter implements Measurable {
        private final RasterImage owner;
        private final PixelConverter converter;
        private final RenderSettings settings;

        ByteRegionWriter(RasterImage owner, PixelConverter converter, RenderSettings settings) {
            this.owner = owner;
            this.converter = converter;
            this.settings = settings;
        }

        @Override
        public final void setAllocator(sdk.core.framework.graphics.internal.common.memory.MemoryScope scope) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException();
        }

        @Override
        public final long sizeOf(Rect2 rect) {
            long scanLineSizeInBytes;
            int left = rect.getX();
            int right = rect.getRight();
            // This must match the scan line formula in allocateRawBuffer, or the tiler would size
            // tiles differently from the buffers actually allocated.
            if (left == 0 && right == this.owner.getWidth()) {
                scanLineSizeInBytes = (long) this.settings.getQuality();
            } else {
                int recordSize = this.settings.getTint().getBitsPerPixel();
                int recordSize2 = ((left * recordSize) / 8);
                scanLineSizeInBytes = (long) ((((recordSize * right) + 7) / 8) - recordSize2);
            }

            return scanLineSizeInBytes;
        }

        @Override
        public final long positionOf(Rect2 rect) {
            // This is the byte count of the whole rectangle: the bytes per scan line times the
            // number of rows.
            return sizeOf(rect) * rect.getHeight();
        }

        @Override
        public final sdk.core.framework.graphics.internal.common.memory.MemoryScope getAllocator() {
            return this.owner.getResources();
        }

        @Override
        public final long totalSize() {
            return sdk.core.framework.graphics.internal.common.memory.SizeCalculator.sizeOfArray(Byte.class, 4);
        }

        @Override
        public final void visit(Rect2 region) {
            byte[] data = this.owner.allocateRawBuffer(region, this.settings);
            // The end point passed here is exclusive: the right and bottom edges of the region.
            this.converter.convertPixels(region, data, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
        }
    }

    static final class IntRegionWriter implements Measurable {
        private final RasterImage owner;
        private final GlyphRenderer renderer;

        IntRegionWriter(RasterImage owner, GlyphRenderer renderer) {
            this.owner = owner;
            this.renderer = renderer;
        }

        @Override
        public final void setAllocator(sdk.core.framework.graphics.internal.common.memory.MemoryScope scope) {
            throw new app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException();
        }

        @Override
        public final long sizeOf(Rect2 rect) {
            // This is the per-pixel int size times the width, giving the bytes of one row of int
            // pixels.
            return totalSize() * rect.getWidth();
        }

        @Override
        public final long positionOf(Rect2 rect) {
            return sizeOf(rect) * rect.getHeight();
        }

        @Override
        public final sdk.core.framework.graphics.internal.common.memory.MemoryScope getAllocator() {
            return this.owner.getResources();
        }

        @Override
        public final long totalSize() {
            return sdk.core.framework.graphics.internal.common.memory.SizeCalculator.sizeOfArray(Integer.class, 1);
        }

        @Override
        public final void visit(Rect2 region) {
            // Every tile starts filled with the background or transparent color before it is
            // passed to the renderer.
            int[] pixels = this.owner.fillWithDefault(region);
            this.renderer.renderGlyphs(region, pixels, region.getLocation(), new Point2(region.getRight(), region.getBottom()));
        }
    }

    @Override
    public void processRegion(int width, int height, int stride) {
        throw new app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException();
    }

    static final class NoOpHandler extends imaging.sdk.core.framework.internal.shared.processing.Renderer {
        @Override
        public final void render(RasterImage sender, Rect2 region, int[] pixels)  {
            sender.processInts(region, pixels);
        }
    }
}
