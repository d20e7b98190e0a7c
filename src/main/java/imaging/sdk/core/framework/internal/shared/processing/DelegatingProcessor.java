/*
 * Exposes a RasterImage as a FrameSource by forwarding fill, completion, render and region-drawing
 * calls unchanged to the delegate. When it owns the delegate, the delegate's lifetime is tied to
 * this object's release.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.DisposableResource;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.RenderSettings;

public class DelegatingProcessor extends DisposableResource implements FrameSource
{
    /**
     * When true, releasing this processor also disposes the delegate; when false, the delegate is
     * left alive.
     */
    private boolean ownsDelegate;
    private RasterImage delegate;
    
    @Override
    public RenderSettings getFill() {
        return this.delegate.getFill();
    }
    
    @Override
    public boolean isDone() {
        return this.delegate.isDone();
    }
    
    @Override
    public void render(final Rect2 srcRect, final RenderSettings settings, final PixelConverter pixelData) {
        this.delegate.render(srcRect, settings, pixelData);
    }
    
    @Override
    public void drawRegion(final Rect2 regionBounds, final GlyphRenderer renderer) {
        this.delegate.drawRegion(regionBounds, renderer);
    }
    
    public RasterImage getDelegate() {
        return this.delegate;
    }
    
    @Override
    protected final void onRelease() {
        // The delegate is disposed before the base release runs, so an exception from the
        // delegate's dispose skips the base cleanup.
        if (this.ownsDelegate) {
            this.delegate.dispose();
        }
        super.onRelease();
    }
}
