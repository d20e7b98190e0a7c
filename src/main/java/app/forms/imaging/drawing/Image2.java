/*
 * An abstract image base that loads images from streams or files through a format resolver,
 * creates blank images through a factory, and saves them through an encoder into a cached stream.
 * Loading and creation run under a stream lock. They resolve or build the image, attach the stream
 * wrapper and a memory scope, then optionally notify a static monitor. Each instance shares a
 * memory scope held in an atomic reference, a progress tracker reused across load and save, and an
 * optional container that affects saving and visibility. Saves update shared counters and events
 * so other code can wait until no save is running.
 */
package app.forms.imaging.drawing;

import app.forms.imaging.core.FontCacheEntry;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.AsyncFileStream;
import sdk.core.framework.graphics.internal.common.memory.AllocatorBuilder;
import sdk.core.framework.graphics.internal.common.memory.AllocatorHolder;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.imaging.engine.core.progress.ListHolder;
import app.forms.imaging.engine.core.progress.ListSource;
import imaging.sdk.core.framework.internal.shared.processing.LongArrayProcessor;
import imaging.sdk.core.framework.internal.shared.processing.LongSink;
import imaging.sdk.core.framework.internal.shared.processing.RefCountedStream;
import imaging.sdk.core.framework.internal.shared.processing.StreamCacheManager;
import app.lib.core.imaging.formats.internal.streams.StreamUtils;
import app.forms.core.internal.shared.util.io.ByteOutputAdapter;
import app.forms.port.system.core.io.FileChecker;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.pdf.progress.ProgressTracker;
import app.forms.core.internal.streams.StreamHolder;
import app.core.lib.engine.exceptions.PdfException;
import app.core.lib.engine.exceptions.PdfFormatException;
import app.core.lib.engine.exceptions.PdfRuntimeException;
import app.core.lib.engine.exceptions.PdfSyntaxException;
import app.core.lib.engine.exceptions.PdfWrappedException;
import app.core.lib.engine.exceptions.XmpException;
import app.forms.imaging.core.NamedItemList;

import java.io.OutputStream;
import java.util.concurrent.atomic.AtomicReference;

public abstract class Image2 extends EncodingStream implements ListSource, ListHolder, SizedSource {
    /**
     * Public registries of named factories. This class only declares them and never reads them.
     */
    public static final NamedItemList<LongArrayProcessor> loaderFactories = new LongArrayRegistry();
    public static final NamedItemList<LongSink> creatorFactories = new ImageCacheHolder();
    /**
     * Read after image creation, only when the creation options are not clipped, and skipped when
     * null.
     */
    static LongSink memoryMonitor;
    /**
     * Read through notifyCacheMonitor after a load, unless the load options enable stroke.
     */
    static LongArrayProcessor cacheMonitor;
    /**
     * Loading always resets this to false, and writeToStream sets it.
     */
    private boolean cacheable = false;
    /**
     * Holds the current memory scope, with null meaning getResources falls back to
     * MemoryScope.ROOT; getAndSet hands each replaced scope to only one caller, which disposes it.
     */
    private AtomicReference<MemoryScope> resourceRef = new AtomicReference<>(null);
    private Object tag;
    /**
     * When set, save() refuses to run, and isVisible also checks this image's visibility.
     */
    private Image2 container;
    /**
     * Created during load, create or save when the options carry a handler, and extended by later
     * saves.
     */
    private ProgressTracker progress;
    private Segmented settings;
    private boolean visible;

    protected Image2() {
    }

    protected Image2(Segmented modeLevel) {
        this.settings = modeLevel;
    }


    /**
     * Wraps the stream so reading starts at the given offset, then goes through the shared loading
     * path.
     */
    public static Image2 loadFromSourceAt(AbstractStream stream, long offset, PaintState loadOptions) {
        return loadInternal(new PixelStreamWrapper(stream, offset, false), loadOptions);
    }

    public static Image2 load(AbstractStream stream) {
        return loadWithOptions(stream, null);
    }

    /**
     * Clips the rectangle to the image and checks that the array can hold every clipped pixel; for
     * example, a 10x10 rectangle on a 5x8 image clips to 5x8, so an array shorter than 40 throws.
     */
    public static Rect2 validatePixelArea(Rect2 rect, int[] pixels, int width, int height) {
        if (pixels == null)
            throw new ArgumentNullException("pixels");
        rect = intersectRectangle(rect, width, height);
        if (pixels.length < rect.getWidth() * rect.getHeight()) {
            String errorMessage = StringUtils2.format("The passed rectangle does not correspond to pixels array size. Expected: {0} pixels, passed: {1} pixels.", rect.getWidth() * rect.getHeight(), pixels.length);
            throw new PdfException(errorMessage);
        }
        return rect;
    }

    /**
     * Width and height are made absolute, so a size of -20 by 10 gives a 20x10 area at the origin;
     * throws when the rectangle does not overlap that area.
     */
    public static Rect2 intersectRectangle(Rect2 rect, int width, int height) {
        rect = Rect2.intersection(rect, new Rect2(new Point2(), new SizeF(MathUtils.absInt(width), MathUtils.absInt(height))));
        if (rect.getWidth() <= 0 || rect.getHeight() <= 0)
            throw new ArgumentException("The rectangle has no common processing area. Cannot proceed.");
        return rect;
    }

    public static Image2 loadFromFile(String path) {
        return loadInternal(LocalFile.forPath(path, true), null);
    }

    public static Image2 loadFromSource(AbstractStream stream) {
        return loadFromSourceAt(stream, 0L, null);
    }

    /**
     * Checks every argument before any stream is opened, so bad input never reaches
     * createWithOptions.
     */
    public static Image2 createImage(AbstractImageOptions imageOptions, int width, int height) {
        if (imageOptions == null)
            throw new ArgumentNullException("imageOptions");
        if (imageOptions.getListener() == null)
            throw new ArgumentNullException("imageOptions", "Please specify source for the image creation.");
        if (width <= 0)
            throw new ArgumentOutOfRangeException("width", "Expected positive width value.");
        if (height <= 0)
            throw new ArgumentOutOfRangeException("height", "Expected positive height value.");
        return createWithOptions(imageOptions, width, height);
    }

    /**
     * Copies the static field into a local first, so a concurrent reset to null between the check
     * and the call cannot cause a NullPointerException.
     */
    protected static void notifyCacheMonitor(long[] sizes, AbstractStream stream) {
        LongArrayProcessor monitor = cacheMonitor;
        if (monitor != null)
            monitor.process(sizes, stream);
    }

    /**
     * Holds the wrapper's lock for the whole load. PdfException and PdfSyntaxException are
     * rethrown unchanged, while other runtime exceptions and errors are wrapped in
     * PdfFormatException. The finally block releases the wrapper unless an image was returned.
     */
    private static Image2 loadInternal(PixelStreamWrapper wrapper, PaintState loadOptions) {
        // the wrapper is released only when loading fails
        boolean shouldClose = true;
        try {
            ProgressTracker progress = null;
            synchronized (wrapper.getLock()) {
                if (loadOptions != null && loadOptions.getList() != null) {
                    // The tracker is created with a total of 4, and steps 2 through 5 are reported
                    // as the load advances.
                    progress = ProgressTracker.create(4);
                    progress.setHandler(loadOptions.getList());
                }
                reportProgress(progress, 2);
                Resolver resolver = ColorConverters.lookupProfile(wrapper.getWrappedStream(), loadOptions, false);
                // A null resolver means no format matched the stream, so loading stops before any
                // memory scope is built.
                if (resolver == null)
                    throw new PdfFormatException("Cannot open an image. The image file format may be not supported at the moment.");
                reportProgress(progress, 3);
                MemoryScope memoryScope = AllocatorBuilder.fromSettings(loadOptions);
                // Only resolvers that accept an allocator receive the memory scope; the image gets
                // the same scope later either way.
                if (Conversions.isInstanceOf(resolver, AllocatorHolder.class))
                    ((AllocatorHolder) resolver).setAllocator(memoryScope);
                reportProgress(progress, 4);
                Image2 image2 = resolver.resolve(wrapper, loadOptions);
                // The image must own the wrapper that the finally block would otherwise release,
                // so any other stream it carries is disposed if still live and then replaced.
                if (image2.getStream() != wrapper) {
                    DisposableResource disposable = image2.getStream();
                    if (disposable != null && !disposable.isDisposed())
                        disposable.dispose();
                    image2.setStream(wrapper);
                }
                image2.replaceResources(memoryScope);
                image2.progress = progress;
                reportProgress(progress, 5);
                if (loadOptions == null || !loadOptions.isStrokeEnabled()) {
                    // The position travels in a one-element array so the monitor can change it,
                    // and the result is written back to the image.
                    long[] position = {image2.position};
                    notifyCacheMonitor(position, wrapper.getWrappedStream());
                    image2.position = position[0];
                }
                image2.cacheable = false;
                // Cleared just before returning, so the finally block keeps the wrapper open for
                // the new image.
                shouldClose = false;
                return image2;
            }
        } catch (PdfSyntaxException ex) {
            throw ex;
        } catch (PdfException ex) {
            throw ex;
        } catch (Error err) {
            throw new PdfFormatException("Image loading failed.", err);
        } catch (RuntimeException rtex) {
            rtex.printStackTrace();
            throw new PdfFormatException("Image loading failed.", rtex);

        } finally {
            if (shouldClose)
                StreamCacheManager.release(wrapper);
        }
    }

    public static Image2 loadWithOptions(AbstractStream stream, PaintState loadOptions) {
        return loadInternal(new PixelStreamWrapper(stream, 0L, false), loadOptions);
    }

    private static Image2 createWithOptions(AbstractImageOptions options, int width, int height) {
        // A listener that is not a StreamHolder gives null here, and the lock then comes from
        // resolveLock with a fresh Object as the fallback.
        StreamHolder holder = Conversions.castNullable(options.getListener(), StreamHolder.class);
        AbstractStream nativeStream = null;
        Object syncContainer;
        if (holder != null) {
            nativeStream = holder.getStream();
        }
        if (nativeStream != null)
            syncContainer = RefCountedStream.resolveLock(nativeStream, nativeStream);
        else
            syncContainer = RefCountedStream.resolveLock(null, new Object());
        synchronized (syncContainer) {
            ProgressTracker progress = null;
            if (options.getPlaceholder() != null) {
                progress = ProgressTracker.create(4);
                progress.setHandler(options.getPlaceholder());
            }
            reportProgress(progress, 2);
            // Opened before the try block, so if openStream itself throws there is no wrapper to
            // dispose.
            PixelStreamWrapper wrapper = options.getListener().openStream();
            // the wrapper is disposed only when creation fails
            boolean disposeOnFailure = true;
            try {
                BitmapFactory2 bitmapFactory2 = FontCacheEntry.createImage(options);
                if (bitmapFactory2 == null)
                    throw new PdfFormatException("Cannot create a new image. The image file format may be not supported at the moment.");
                reportProgress(progress, 3);
                Image2 image2 = bitmapFactory2.createImage(wrapper, options, width, height);
                image2.progress = progress;
                reportProgress(progress, 4);
                image2.setStream(wrapper);
                MemoryScope fromOptions = AllocatorBuilder.fromOptions(options);
                image2.replaceResources(fromOptions);
                reportProgress(progress, 5);
                if (!options.isClipped()) {
                    long[] position = {image2.position};
                    // Computed in long because width times height can exceed the int range; 50000
                    // by 50000 gives 2,500,000,000.
                    long pixelCount = ((long) image2.getWidth() * image2.getHeight());
                    if (memoryMonitor != null) {
                        memoryMonitor.fillRange(position, pixelCount);
                    }
                    image2.position = position[0];
                }
                // Cleared just before returning, so the finally block disposes the wrapper only
                // when creation failed.
                disposeOnFailure = false;
                return image2;
            } catch (RuntimeException e) {
                // Every runtime exception is wrapped, including the PdfFormatException thrown
                // above when no factory is found.
                throw new PdfWrappedException("Image creation failed.", e);
            } catch (Error e) {
                throw new PdfWrappedException("Image creation failed.", e);
            } finally {
                if (disposeOnFailure)
                    wrapper.dispose();
            }
        }
    }

    @Override
    public final ProgressTracker getCursor() {
        return this.progress;
    }

    private static void reportProgress(ProgressTracker progress, int step) {
        if (progress != null)
            progress.advance(step);
    }

    /**
     * Subclasses may return a different image to encode; saveWithBounds syncs and encodes whatever
     * this returns.
     */
    protected Image2 getSaveTarget(AbstractImageOptions options) {
        return this;
    }

    /**
     * The hooks run only when the reference actually changes, and onSettingsChanging runs before
     * the field is assigned, so getSettings inside it still returns the old value.
     */
    public void setSettings(Segmented modeLevel) {
        Segmented oldSettings = this.settings;
        if (oldSettings != modeLevel) {
            onSettingsChanging(oldSettings, modeLevel);
            this.settings = modeLevel;
            onSettingsChanged(oldSettings, modeLevel);
        }
    }

    /**
     * A ByteOutputAdapter is unwrapped to its AbstractStream and saved directly with empty bounds,
     * which means the whole image; any other OutputStream goes through a RecordWriter.
     */
    public void save(OutputStream stream, AbstractImageOptions options) {
        if (stream instanceof ByteOutputAdapter) {
            AbstractStream output = ((ByteOutputAdapter) stream).getStream();
            saveWithBounds(output, options, Rect2.empty());
        } else {
            StreamUtils.writeWith(new RecordWriter(this, stream, options));
        }
    }

    /**
     * The file stream is flushed after saving and disposed in a finally block even when saving
     * fails. PdfSyntaxException and PdfRuntimeException pass through, other runtime exceptions are
     * wrapped, and errors become PdfFormatException.
     */
    public void saveToFileArea(String filePath, AbstractImageOptions options, Rect2 area) {
        this.checkNotDisposed();
        if (options == null)
            throw new ArgumentNullException("options");
        try {
            AsyncFileStream stream = FileChecker.openFile(filePath);
            try {
                saveWithBounds(stream, options, area.copy());
                stream.flush();
            } finally {
                stream.dispose();
            }
        } catch (PdfSyntaxException e) {
            throw e;
        } catch (Error e) {
            throw new PdfFormatException("Image saving failed.", e);
        } catch (PdfRuntimeException e) {
            throw e;
        } catch (RuntimeException e) {
            throw new PdfRuntimeException("Image saving failed.", e);
        }
    }

    /**
     * The begin and finish calls bracket the region work under streamLock, and finishOperation
     * runs even if processing throws.
     */
    public void drawRegion(int width, int height) {
        synchronized (this.streamLock) {
            try {
                beginOperation(true);
                processRegion(width, height, 7);
            } finally {
                finishOperation(true);
            }
        }
    }

    protected void onSettingsChanging(Segmented oldLevel, Segmented newLevel) {
    }

    public void saveToFile(String filePath, AbstractImageOptions options) {
        saveToFileArea(filePath, options, Rect2.empty());
    }

    /**
     * The old scope is disposed only when it differs from the new one, so setting the same scope
     * again keeps it alive.
     */
    public final void replaceResources(MemoryScope memoryContext) {
        MemoryScope oldContext = resourceRef.getAndSet(memoryContext);
        if (oldContext != null) {
            if (!ReferenceUtil.valuesEqual(oldContext, memoryContext))
                oldContext.dispose();
        }
    }

    /**
     * Saving an image that belongs to a container throws; only the container may be saved.
     */
    @Override
    public final void save() {
        if (this.container != null)
            throw new XmpException("The result of this method is unpredictable since the current image has Container defined. Use the parent Container's Save() method instead.");
        super.save();
    }

    /**
     * Returns the handler of the current progress tracker, or null when no tracker exists.
     */
    @Override
    public final Brush getList() {
        ProgressTracker progress = this.progress;
        return (progress == null) ? null : progress.getHandler();
    }

    public AbstractImageOptions createOptions(Object[] params) {
        return null;
    }

    @Override
    public abstract int getHeight();

    @Override
    public abstract int getWidth();

    protected void onSettingsChanged(Segmented oldLevel, Segmented newLevel) {
    }

    protected boolean supportsFormatFlag(int formatCode) {
        return false;
    }

    @Override
    public boolean supportsSeek() {
        // With no scope set this asks MemoryScope.ROOT.
        return getResources().isLimited();
    }

    /**
     * Visible when the image's own flag is set, or otherwise when the container chain reports
     * visible, checked recursively upward.
     */
    public boolean isVisible() {
        if (!this.visible && (this.container == null || !this.container.isVisible()))
            return false;
        return true;
    }

    public void writeToStream(boolean flag) {
        this.cacheable = flag;
    }

    public Object getTag() {
        return this.tag;
    }

    public Image2 asImage() {
        return this;
    }

    public SizeF getImageSize() {
        // Fails on a disposed image before reading the abstract width and height.
        this.checkNotDisposed();
        return new SizeF(getWidth(), getHeight());
    }

    public boolean isMultiFrame() {
        return false;
    }

    protected String getUnsupportedSaveMessage(AbstractImageOptions options) {
        return "Cannot save to the specified format as it is not supported at the moment";
    }

    /**
     * Empty bounds mean the whole image, and non-empty bounds must have a positive width and
     * height. State shared with other saves is updated under streamLock, and the finally block
     * undoes the counter so waiters on notRunningEvent are signalled when the last save ends.
     */
    public void saveWithBounds(AbstractStream stream, AbstractImageOptions options, Rect2 bounds) {

        this.checkNotDisposed();

        if (options == null)
            throw new ArgumentNullException("optionsBase");
        if (!(bounds.isEmpty()) && (bounds.getWidth() <= 0 || bounds.getHeight() <= 0))
            throw new ArgumentOutOfRangeException("boundsRectangle", "Rectangle should have positive width and height");

        boolean isRunning = false;
        try {
            try {
                synchronized (this.streamLock) {
                    isRunning = tryAcquire(stream);
                    // Records whether this call acquired the stream, so the finally block clears
                    // nonExclusive only when this call set it.
                    nonExclusive = isRunning;
                    mutuallyExclusiveEvent.reset();

                    // A placeholder in the options starts a new tracker. Otherwise an existing
                    // tracker is extended by 4, for example from 4 after loading to 8, and its
                    // handler is copied into the options.
                    if (options.getPlaceholder() != null) {
                        this.progress = ProgressTracker.create(4);
                        progress.setHandler(options.getPlaceholder());
                    } else if (progress != null) {
                        progress.setTotal(progress.getTotal() + 4);
                        options.setPlaceholder(progress.getHandler());
                    }

                    synchronized (pendingLock) {
                        // Marks a save as active, so notRunningEvent stays unsignalled until the
                        // count drops back to zero.
                        if (activeCount.incrementAndGet() > 0) {
                            notRunningEvent.reset();
                        }
                    }
                }

                reportProgress(this.progress, 2);

                // A null encoder means this format cannot be written; the message comes from an
                // overridable method so subclasses can explain why.
                ImageEncoder encoder = FactoryRegistry.create(this, options);
                if (encoder == null) {
                    String message = getUnsupportedSaveMessage(options);
                    throw new ArgumentException(message, "optionsBase");
                }

                Image2 target = getSaveTarget(options);
                RefCountedStream cacheWrapper = null;

                try {
                    reportProgress(this.progress, 3);
                    cacheWrapper = StreamCacheManager.getInstance().acquireSimple(stream);
                    synchronized (cacheWrapper.getLock()) {
                        // Truncates the cached stream before encoding, so bytes from earlier
                        // contents do not remain after the new output.
                        cacheWrapper.setLength(0L);
                        // The target is synced with the cached stream before encoding it.
                        target.syncFrom(cacheWrapper);

                        reportProgress(this.progress, 4);

                        encoder.encodeWithOptions(target, cacheWrapper.toOutputStream(), options, bounds);

                        reportProgress(this.progress, 5);

                        // Runs while still holding the cached stream's lock, after the encoder has
                        // written.
                        recordPosition(cacheWrapper);
                    }
                } finally {
                    // The cached stream is released whether encoding succeeded or threw.
                    StreamCacheManager.getInstance().release(cacheWrapper);
                }

            } catch (PdfSyntaxException e) {
                // PdfSyntaxException passes through unchanged, while other runtime exceptions are
                // wrapped as an export failure; errors are not caught here.
                throw e;
            } catch (RuntimeException e) {
                throw new PdfRuntimeException("Image export failed.", e);
            }
        } finally {
            synchronized (pendingLock) {
                if (isRunning) {
                    nonExclusive = false;
                }
                // Decrements the counter taken above on every path, and signals when no saves
                // remain.
                if (activeCount.decrementAndGet() <= 0) {
                    notRunningEvent.signal();
                }
            }
        }
    }

    public Color2 getDefaultColor() {
        return Color2.fromPresetA();
    }

    @Override
    public Rect2 createCanvas() {
        this.checkNotDisposed();
        return new Rect2(Point2.newOrigin(), getImageSize());
    }

    @Override
    protected void onRelease() {
        this.container = null;
        this.settings = null;
        MemoryScope memoryScope = resourceRef.getAndSet(null);
        if (memoryScope != null)
            memoryScope.dispose();
        super.onRelease();
    }

    public void setContainer(Image2 container) {
        this.container = container;
    }

    public long getMemoryEstimate() {
        return 0L;
    }

    public Image2 getContainer() {
        return this.container;
    }

    public Segmented getSettings() {
        return this.settings;
    }

    public void setTag(Object tag) {
        this.tag = tag;
    }

    public abstract int getFrameCount();

    public abstract void processRegion(int width, int height, int flags);

    public final MemoryScope getResources() {
        // Never returns null, because a missing scope is replaced by MemoryScope.ROOT.
        MemoryScope memoryContext = resourceRef.get();
        return memoryContext != null ? memoryContext : MemoryScope.ROOT;
    }

    public final int getResourceLevel() {
        // Reads the limit of the scope chosen by getResources, so it also works when no scope was
        // set.
        return getResources().getLimit();
    }
}
