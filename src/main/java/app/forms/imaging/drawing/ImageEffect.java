package app.forms.imaging.drawing;

import app.core.lib.engine.exceptions.PdfException;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.imaging.engine.core.filters.FloatShiftStep;
import app.forms.imaging.engine.core.filters.IntShiftStep;
import app.forms.imaging.core.internal.impl.filters.PixelBuffer;
import app.forms.imaging.internal.common.quantization.PaletteQuantizer;
import app.forms.imaging.engine.core.progress.PositionUtil;
import imaging.sdk.core.framework.internal.shared.processing.ArrayProcessor;
import imaging.sdk.core.framework.internal.shared.processing.DictInitializer;
import imaging.sdk.core.framework.internal.shared.processing.ElementVisitor;
import imaging.sdk.core.framework.internal.shared.processing.IntRowFilter;
import imaging.sdk.core.framework.internal.shared.processing.Lanczos3Kernel2;
import imaging.sdk.core.framework.internal.shared.processing.RangeCallback;
import imaging.sdk.core.framework.internal.shared.processing.Shape2;
import imaging.sdk.core.framework.internal.shared.processing.SubImageIntProcessor;
import app.forms.common.runtime.interop.system.core.Disposable2;

/**
 * Abstract base for streaming image effects.
 */
public abstract class ImageEffect extends RasterImage {
    /**
     * Callback notified before a region is processed.
     */
    private RangeCallback callback;

    /**
     * Initializes {@link ImageEffect} instance.
     */
    protected ImageEffect() {
    }

    /**
     * Initializes {@link ImageEffect} instance with specified settings.
     * @param settings The settings.
     */
    protected ImageEffect(Segmented settings) {
        super(settings);
    }

    /**
     * Sets the data source, processes it and then writes to the stream.
     * @param data         The data containing region pixels.
     * @param effectiveWidth Width of data.
     * @param y            Height of data.
     */
    private void drawAndFinish(final FrameSource data, final int effectiveWidth, final int y) {
        // The stream is written in the finally block even when processing or preparation throws,
        // so the output always reflects the data source that was set.
        try {
            this.setDataSource(data);
            // A null source is still installed and still written, but processing is skipped;
            // onPrepare runs either way.
            if (data != null) {
                this.processData(effectiveWidth, y);
            }
            this.onPrepare();
        } finally {
            this.writeToStream(true);
        }
    }

    /**
     * Sets the callback notified before a region is processed.
     * @param value The callback value.
     */
    public final void setCallback(RangeCallback value) {
        this.callback = value;
    }

    /**
     * Processes the current data. This method must be implemented by derived classes.
     * @param effectiveWidth Width of data.
     * @param y            Height of data.
     */
    protected abstract void processData(int effectiveWidth, int y);

    /**
     * Called when settings changed.
     * @param oldValue Old settings value.
     * @param newValue New settings value.
     */
    @Override
    protected void onSettingsChanged(Segmented oldValue, Segmented newValue) {
        // Only a raster access that exposes an ElementVisitor layer learns of new settings, and it
        // learns of them before the base class handles the change.
        ElementVisitor layer = Conversions.castNullable(this.getDataAccess(), ElementVisitor.class);
        if (layer != null) {
            layer.visit(newValue);
        }
        super.onSettingsChanged(oldValue, newValue);
    }

    /**
     * Set image brightness.
     * @param value The brightness value.
     * @throws PdfException         An error occured during modifying image.
     */
    public void setBrightness(int value) {
        // Locking on inverseBlockCache serializes brightness, contrast, flush and region work on
        // the same image.
        synchronized (this.inverseBlockCache) {
            try {
                this.beginOperation(true);
                this.checkNotDisposed();
                try {
                    // The step is disposed in the inner finally even if applying it fails; any
                    // RuntimeException is then wrapped in a PdfException.
                    IntShiftStep borrowed = new IntShiftStep(this, this.createCanvas(), value);

                    try {
                        PositionUtil.advance(this, 1);
                        PositionUtil.insertAt(this, 4);
                        DictInitializer.apply(this, this.createCanvas(), borrowed);
                    } finally {
                        borrowed.dispose();
                    }
                    // The stream is written only after the step completed and was disposed.
                    this.writeToStream(true);
                } catch (RuntimeException e) {
                    throw new PdfException("Can't change brigthness.", e);
                }
            } finally {
                // finishOperation pairs with beginOperation and runs even when the change fails or
                // the image is already disposed.
                this.finishOperation(true);
            }
        }
    }

    /**
     * Processes specified range.
     * @param rect Specifies region of values.
     * @param data Contains input data for process.
     */
    @Override
    protected final void processInts(Rect2 rect, int[] data) {
        // When the raster access handles arrays itself, the data goes straight to it and no buffer
        // is built; null data is ignored in that case.
        if (this.getDataAccess() instanceof ArrayProcessor) {
            if (data != null) {
                ((ArrayProcessor) this.getDataAccess()).process(rect, data);
            }
            return;
        }
        // Settings are rebuilt from the data, quantized to 8 entries, only when the range covers
        // the whole canvas and the image is visible.
        if (Rect2.sameBounds(rect, this.createCanvas()) && this.isVisible()) {
            this.setSettings(PaletteQuantizer.quantizeByCount(data, rect, 8));
        }
        Shape2 target = null;
        boolean succeeded = false;
        try {
            PixelBuffer buffer = new PixelBuffer(this.getWidth(), this.getHeight(), this.getSettings(), this.getResources());
            // the buffer itself is released if creating the shape fails
            target = buffer;
            target = buffer.createShape(this);
            // For a partial range the shape is first filled from the whole current canvas, so
            // pixels outside the range are kept.
            if (!Rect2.sameBounds(rect, this.createCanvas())) {
                DictInitializer.apply(this, this.createCanvas(), new SubImageIntProcessor(target));
            }
            target.process(rect, data);
            this.drawAndFinish(target, this.getWidth(), this.getHeight());
            // On success the shape stays alive because drawAndFinish installed it as the data
            // source; only a failed attempt disposes it.
            succeeded = true;
        } finally {
            if (!succeeded && target instanceof Disposable2) {
                ((Disposable2) target).dispose();
            }
        }
    }

    /**
     * Creates sub-effect of the given size.
     * @param effectiveWidth Effective width of region that represents new effect.
     * @param y            Effective height of region that represents new effect.
     * @return The sub-effect instance.
     */
    public final IntRowFilter createTransition(int effectiveWidth, int y) {
        // The caller owns the returned sub-effect; its finish call hands the data to this effect
        // and writes the stream.
        return new ImageEffect.SubEffect(this, effectiveWidth, y);
    }

    /**
     * Prepares data for writing.
     */
    protected void onPrepare() {
    }

    /**
     * Apply all changes.
     */
    @Override
    public final void flushBuffer() {
        synchronized (this.inverseBlockCache) {
            try {
                this.beginOperation(true);
                // Flushing replays the whole canvas through a sub-image processor under the same
                // lock as other edits.
                DictInitializer.apply(this, this.createCanvas(), new SubImageIntProcessor(this));
            } finally {
                this.finishOperation(true);
            }
        }
    }

    /**
     * Returns whether the raster access processes arrays directly.
     * @return Whether the raster access is an {@link ArrayProcessor}.
     */
    @Override
    public final boolean isBufferEmpty() {
        // The name notwithstanding, this returns true exactly when the raster access is an
        // ArrayProcessor.
        return this.getDataAccess() instanceof ArrayProcessor;
    }

    /**
     * Set image contrast.
     * @param value The contrast value.
     * @throws PdfException         An error occured during modifying image.
     */
    public void setContrast(float value) {
        synchronized (this.inverseBlockCache) {
            try {
                this.beginOperation(true);
                this.checkNotDisposed();
                try {
                    FloatShiftStep borrowed = new FloatShiftStep(this, this.createCanvas(), value);

                    try {
                        PositionUtil.advance(this, 1);
                        PositionUtil.insertAt(this, 4);
                        DictInitializer.apply(this, this.createCanvas(), borrowed);
                    } finally {
                        borrowed.dispose();
                    }
                    this.writeToStream(true);
                } catch (RuntimeException e) {
                    throw new PdfException("Can't change contrast.", e);
                }
            } finally {
                this.finishOperation(true);
            }
        }
    }

    /**
     * Processes specified region.
     * @param effectiveWidth Effective width of region that contains processed data.
     * @param y            Effective height of region that contains processed data.
     * @param format           Third region value passed to the callback.
     */
    @Override
    public void processRegion(int effectiveWidth, int y, int format) {
        try {
            synchronized (this.inverseBlockCache) {
                this.beginOperation(true);
                try {
                    // The callback is read into a local once, so a concurrent setCallback cannot
                    // null it between the check and the call.
                    RangeCallback current = this.callback;
                    if (current != null) {
                        current.onRange(effectiveWidth, y, format);
                    }
                    Lanczos3Kernel2.resample(this, effectiveWidth, y, format);
                    this.writeToStream(true);
                } finally {
                    // The stream is written again here even after a successful write, and also
                    // when the callback or resampling throws.
                    this.writeToStream(true);
                }
            }
        } finally {
            // finishOperation pairs with beginOperation and runs even when processing fails.
            this.finishOperation(true);
        }
    }

    /**
     * Defines sub-effect of a parent effect.
     */
    static final class SubEffect extends DisposableResource implements IntRowFilter {
        /**
         * Parent ImageEffect instance.
         */
        private final ImageEffect owner;
        /**
         * Effective height of sub-effect.
         */
        private int height;
        /**
         * Effective width of sub-effect.
         */
        private int width;
        /**
         * Actual data that new sub-effect encapsulates.
         */
        private Shape2 delegate;

        /**
         * Initializes new instance of {@link SubEffect} class.
         * @param owner  The parent ImageEffect instance.
         * @param effectiveWidth The effective width of sub-effect.
         * @param y    The effective height of sub-effect.
         */
        SubEffect(ImageEffect owner, int effectiveWidth, int y) {
            Shape2 target = null;
            boolean succeeded = false;
            try {
                this.owner = owner;
                this.height = y;
                this.width = effectiveWidth;
                PixelBuffer buffer = new PixelBuffer(effectiveWidth, y, null, owner.getResources());
                // the buffer itself is released if creating the shape fails
                target = buffer;
                // target holds the buffer first so the finally block can dispose it if createShape
                // throws.
                target = buffer.createShape(owner);
                this.delegate = target;
                succeeded = true;
            } finally {
                // Only a failed construction disposes the target; on success the delegate owns it.
                if (!succeeded && Conversions.isInstance(target, Disposable2.class)) {
                    ((Disposable2) target).dispose();
                }
            }
        }

        /**
         * Processes specified range.
         * @param rect Specifies region of values.
         * @param data Contains input data for process.
         * @param line The first point.
         * @param limit  The second point.
         */
        @Override
        public final void processPacked(int[] data, Rect2 rect, Point2 line, Point2 limit) {
            // This throws after finish, because finish clears the delegate.
            this.delegate.process(rect, data);
        }

        @Override
        public final void finish() {
            this.owner.drawAndFinish(this.delegate, this.width, this.height);
            // Clearing the delegate hands ownership to the owner, so onRelease does not dispose a
            // shape the owner now uses.
            this.delegate = null;
        }

        /**
         * Releases resources used by {@link SubEffect} object.
         */
        @Override
        protected final void onRelease() {
            if (this.delegate instanceof Disposable2) {
                ((Disposable2) this.delegate).dispose();
            }
            super.onRelease();
        }
    }
}
