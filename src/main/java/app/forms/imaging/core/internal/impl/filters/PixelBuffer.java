/*
 * Holds the pixels of a width-by-height image in an int buffer, a byte buffer or a stream, which
 * the constructor tries in that order. process and drawRegion each build a fresh TileCodec over
 * the current storage and listener. drawRegion passes the painter through a filter tied to the
 * stored color model. createShape either keeps this object, storing the color model when it needs
 * dithering, or hands the storage to a new FilterLayer and marks it shared. Once shared, onRelease
 * leaves the buffers undisposed.
 */
package app.forms.imaging.core.internal.impl.filters;

import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.EncodingStream;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PathRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;
import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.forms.core.common.lang.base.types.Conversions;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import imaging.sdk.core.framework.internal.shared.processing.ChainedPixelFilter;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.PaletteDitherer;
import imaging.sdk.core.framework.internal.shared.processing.RasterStepRunner;
import imaging.sdk.core.framework.internal.shared.processing.Shape2;
import imaging.sdk.core.framework.internal.shared.processing.ShapeFactory;
import imaging.sdk.core.framework.internal.shared.processing.SpillManager;
import imaging.sdk.core.framework.internal.shared.processing.ValidatingFilter;
import app.forms.runtime.platform.io.AbstractStream;

/**
 * A pixel buffer backed by an allocated int or byte buffer, or by a stream when neither can be allocated.
 */
public final class PixelBuffer extends EncodingStream implements Shape2, ShapeFactory {

    private final MemoryScope allocator;
    private BufferProxy<Byte> byteBuffer;
    private BufferProxy<Integer> intBuffer;
    private RasterImage colorModel;
    /**
     * Set once the buffers have been handed to a FilterLayer; onRelease then skips disposing them.
     */
    private boolean shared = false;
    private final int width;
    private final int height;
    private Segmented listener;

    public PixelBuffer(final int width, final int height, final Segmented listener,
                       final MemoryScope allocator) {

        this.width = width;
        this.height = height;
        this.listener = listener;
        this.allocator = allocator;

        // Pixel count for the int buffer and byte count for the stream, at four bytes per pixel.
        // For 100 by 50 that is 5000 ints or 20000 bytes; the long product keeps byteLength from
        // wrapping.
        final int intLength = width * height;
        final long byteLength = (long) width * (long) height * (long) 4;

        // Policy 1 or a non-positive pixel count skips both allocations and falls through to the
        // stream created at the end.
        if (SpillManager.getPolicy() == 1 || intLength <= 0) {
            // mode 1 or an empty size: the buffer is backed by a stream
        } else {

            /*
             * if neither an int buffer nor a byte buffer can be allocated,
             * a stream is used instead.
             */
            try {
                // An allocation failure or arithmetic error leaves intBuffer null, which moves on
                // to the byte-buffer attempt.
                intBuffer = allocator.allocate(int.class, intLength);
            } catch (OutOfMemoryError | ArithmeticException ex) {
                // do nothing
            }
            if (intBuffer == null) {
                // Four bytes per pixel, the same size in bytes as the int buffer would have had.
                final int byteLength2 = intLength << 2;

                try {
                    byteBuffer = this.allocator.allocate(byte.class, byteLength2);
                } catch (OutOfMemoryError | ArithmeticException ex) {
                    // do nothing
                }
                if (byteBuffer == null) {
                    setStream(SpillManager.allocateWithPolicy(byteLength));
                }
            }
            // Returning here keeps the final setStream from replacing the storage already chosen.
            return;
        }

        setStream(SpillManager.allocateWithPolicy(byteLength));
    }

    @Override
    public final RenderSettings getFill() {
        throw new NotImplementedException();
    }

    @Override
    public final boolean isDone() {
        return false;
    }

    @Override
    protected final void encodeInto(AbstractStream stream) {
        throw new NotImplementedException();
    }

    @Override
    public final Shape2 createShape(final RasterImage colorModel) {
        // With dithering, the color model is kept for drawRegion and this object serves as the
        // shape itself.
        if (PaletteDitherer.needsDithering(colorModel)) {
            this.colorModel = colorModel;
            return this;
        } else {
            // The stream, if any, goes through PixelStreamWrapper.transferOwnership before
            // reaching the FilterLayer; shared stops onRelease from disposing the buffers the
            // layer now holds.
            PixelStreamWrapper usedStream = getStream();
            if (usedStream != null) {
                usedStream = PixelStreamWrapper.transferOwnership(usedStream);
            }
            shared = true;
            return new FilterLayer(width, height, byteBuffer, intBuffer,
                usedStream, listener, allocator, colorModel);
        }
    }

    @Override
    public final void render(
        final Rect2 bounds, final RenderSettings settings,
        final PixelConverter pixelConverter) {
        throw new NotImplementedException();
    }

    @Override
    public final void drawRegion(        final Rect2 rect, final GlyphRenderer painter) {
        final TileCodec writer = new TileCodec(
            false, width, height, byteBuffer, intBuffer, getStream(), listener, allocator);

        DisposableResource disposer;
        GlyphRenderer wrapper;
        final PathRenderer polishedPainter =
            Conversions.<PathRenderer>castNullable(painter, PathRenderer.class);

        // When castNullable yields null, the painter gets a ValidatingFilter; otherwise the
        // PathRenderer gets a ChainedPixelFilter, both built on the stored colorModel.
        if (polishedPainter == null) {

            final ValidatingFilter doublePainter =
                new ValidatingFilter(colorModel,
                    painter);

            disposer = doublePainter;
            wrapper = doublePainter;
        } else {
        	ChainedPixelFilter quadPainter =
                new ChainedPixelFilter(colorModel,
                    polishedPainter);

            disposer = quadPainter;
            wrapper = quadPainter;
        }

        try {
            InterlacedTiler.processWithMode(rect,
                new RasterStepRunner(writer.createView(),
                    wrapper),colorModel
            );
        } finally {
            // The filter is disposed even when tiling throws.
            disposer.dispose();
        }
    }

    @Override
    public final void visit(Segmented listener) {
        // The new listener is passed to every TileCodec created afterwards.
        this.listener = listener;
    }

    @Override
    public final void process(
        final Rect2 bounds, final int[] pixels) {
        TileCodec.TileStatus status = new TileCodec(
            false, width, height, byteBuffer, intBuffer, getStream(), listener, allocator)
            .writeRegion(bounds, pixels);
        // A non-null status from the write is raised for the caller.
        if (status != null) {
            status.raise();
        }
    }

    @Override
    protected final void onRelease() {
        // Buffers handed to a FilterLayer are left alone; the base release still runs either way.
        if (!shared) {
            if (intBuffer != null) {
                intBuffer.dispose();
                intBuffer = null;
            }
            if (byteBuffer != null) {
                byteBuffer.dispose();
                byteBuffer = null;
            }
        }
        super.onRelease();
    }

    @Override
    public final boolean isBufferEmpty() {
        throw new NotImplementedException();
    }

    @Override
    public final void flushBuffer() {
        throw new NotImplementedException();
    }
}
