/*
 * Draws the effect's source raster onto the render context at its natural size, clipped to the
 * effect's outer bounds.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.engine.graphics.base.convert.ImageConverter;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public class ClipRenderTask extends BoundedEffect {

    @Override
    protected final void applyToRaster(RasterImage rasterImage, BufferedBitmap alphaInfo, RenderContext renderContext) {
        // A new encoder is made from the source on every apply and owned by this method. The
        // finally block disposes it even if drawing throws, and a null encoder is left alone.
        AbstractImageEncoder fromRasterImage = ImageConverter.fromRasterImage(getSource());
        try {
            renderContext.drawImageUnscaledAndClipped(fromRasterImage, StyleConverter.convertStroke(Rect2.fromRect(getOuterBounds())));
        } finally {
            if (fromRasterImage != null) {
                fromRasterImage.dispose();
            }
        }
    }

}
