/*
 * Wraps a pixel-processing shape as a fixed-size raster image. The constructor builds a
 * PixelBuffer of the given size, asks it for a shape over the source image, and installs that
 * shape as both the data source and the delegate. Later settings changes and integer pixel writes
 * are forwarded to the delegate. Width and height come from the values fixed at construction.
 */
package app.forms.imaging.core.internal.impl.filters;

import app.imaging.engine.image.internal.runtime.exceptions.NotImplementedException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.core.lib.imaging.internal.impl.renderer.RenderDataParser;
import imaging.sdk.core.framework.internal.shared.processing.Shape2;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.Segmented;

public final class BitmapSurface extends RasterImage {
    private final int width;
    private final int height;
    private Shape2 delegate;

    public BitmapSurface(RasterImage source, int width, int height) {
        this.width = width;
        this.height = height;

        PixelBuffer surface = new PixelBuffer(width, height, getSettings(), getResources());
        // The most recently created object is released if construction fails
        Shape2 created = surface;

        try {
            this.delegate = surface.createShape(source);
            created = delegate;
            this.setDataSource(delegate);

            // The tag is copied from the source's leaf only when a source is given.
            if (source != null) {
                this.setTag(RenderDataParser.findLeaf(source));
            }
        } catch (Throwable e) {
            // This catch also handles errors. If createShape throws, the PixelBuffer is the object
            // disposed; if a later step throws, the delegate is disposed instead. The original
            // throwable is then rethrown unchanged.
            if (created instanceof Disposable2) {
                ((Disposable2) created).dispose();
            }
            throw e;
        }
    }

    @Override
    protected final void encodeInto(AbstractStream writer) {
        throw new NotImplementedException();
    }

    @Override
    public final int getHeight() {
        return height;
    }

    @Override
    public final int getWidth() {
        return width;
    }

    @Override
    protected final void onSettingsChanged(Segmented previousSettings, Segmented settings) {
        // The delegate receives the new settings before the base class handles the change.
        delegate.visit(settings);
        super.onSettingsChanged(previousSettings, settings);
    }

    @Override
    protected final void processInts(Rect2 rect, int[] pixels) {
        // The delegate is given rect.copy() rather than the caller's rectangle.
        delegate.process(rect.copy(), pixels);
    }

    @Override
    public final void flushBuffer() {
        throw new NotImplementedException();
    }

    @Override
    public final int getFrameCount() {
        return 32;
    }

    @Override
    public final boolean isBufferEmpty() {
        throw new NotImplementedException();
    }
}
