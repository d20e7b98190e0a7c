/*
 * Implements a shape over two pixel buffers, one of alpha bytes and one of color ints, with a
 * fixed width and height. Region drawing and integer writes each build a fresh TileCodec from the
 * stored dimensions, the buffers, the current stream, the current target and the options.
 * drawRegion then tiles the rectangle through a RasterStepRunner that reports to the list source,
 * while process writes the values directly. visit replaces the target that later calls use, and
 * onRelease frees both buffers before the base release runs.
 */
package app.forms.imaging.core.internal.impl.filters;

import app.forms.runtime.internal.impl.buffers.BufferProxy;
import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import sdk.core.framework.graphics.internal.common.memory.MemoryScope;
import imaging.sdk.core.framework.internal.shared.processing.InterlacedTiler;
import imaging.sdk.core.framework.internal.shared.processing.RasterStepRunner;
import imaging.sdk.core.framework.internal.shared.processing.Shape2;
import app.forms.imaging.engine.core.progress.ListSource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.EncodingStream;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.Segmented;
import app.forms.imaging.core.PixelStreamWrapper;

public final class FilterLayer extends EncodingStream implements Shape2 {
    private final int width, height;
    private final BufferProxy<Byte> alphaBuffer;
    private final BufferProxy<Integer> colorBuffer;
    private final MemoryScope options;
    private final ListSource sink;
    private Segmented target;

    public FilterLayer(int width, int height, BufferProxy<Byte> alphaBuffer,
                BufferProxy<Integer> colorBuffer, PixelStreamWrapper stream, Segmented target,
                MemoryScope options, ListSource sink) {
        this.width = width;
        this.height = height;
        this.alphaBuffer = alphaBuffer;
        this.colorBuffer = colorBuffer;

        // A null stream leaves the stream held by the base class unchanged.
        if (stream != null) {
            setStream(stream);
        }

        this.target = target;
        this.options = options;
        this.sink = sink;
    }

    @Override
    public final RenderSettings getFill() {
        throw new NotImplementedException();
    }

    @Override
    public final boolean isDone() {
        // Never reports completion, whatever has been drawn or written.
        return false;
    }

    @Override
    protected final void encodeInto(AbstractStream writer) {
        throw new NotImplementedException();
    }

    @Override
    public final void render(Rect2 bounds, RenderSettings alpha, PixelConverter colors) {
        throw new NotImplementedException();
    }

    @Override
    public final void drawRegion(Rect2 rect, GlyphRenderer color) {
        // A new TileCodec is built on every call, so it picks up the current target and
        // stream. This matters because setTarget may have replaced the target since the last call.
        TileCodec processor = new TileCodec(true, width, height, alphaBuffer, colorBuffer, getStream(), target, options);
        // The codec's view and the caller's renderer are paired in a step runner, and progress for
        // the tiled pass goes to sink.
        InterlacedTiler.processWithMode(rect, new RasterStepRunner(processor.createView(), color), sink);
    }

    @Override
    public final void visit(Segmented settings) {
        // Only the reference is stored and nothing is redrawn; the new settings take effect at the
        // next drawRegion or process call.
        this.target = settings;
    }

    @Override
    public final void process(Rect2 rect, int[] values) {
        TileCodec processor = new TileCodec(true, width, height, alphaBuffer, colorBuffer, getStream(), target, options);
        processor.writeRegion(rect, values);
    }

    @Override
    protected final void onRelease() {
        // Either buffer may be null, and a missing one is simply skipped; the base release still
        // runs afterwards.
        if (colorBuffer != null) {
            colorBuffer.dispose();
        }

        if (alphaBuffer != null) {
            alphaBuffer.dispose();
        }

        super.onRelease();
    }

    @Override
    public final void flushBuffer() {
        throw new NotImplementedException();
    }

    @Override
    public final boolean isBufferEmpty() {
        throw new NotImplementedException();
    }
}
