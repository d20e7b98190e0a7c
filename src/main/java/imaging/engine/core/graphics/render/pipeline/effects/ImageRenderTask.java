/*
 * Draws the effect's source raster into the render context at the rectangle given by the effect's
 * outer bounds.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.engine.graphics.base.convert.ImageConverter;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;

public class ImageRenderTask extends BoundedEffect {

    @Override
    protected final void applyToRaster(RasterImage rasterImage, BufferedBitmap alphaInfo, RenderContext renderContext) {
        // Each apply converts the source into a new encoder that this method owns. The finally
        // block disposes it whether or not the draw throws.
        AbstractImageEncoder fromRasterImage = ImageConverter.fromRasterImage(getSource());
        try {
            // Draws the source unscaled at the outer bounds, converted to the context's stroke shape
            // type.
            renderContext.drawImageAtRect(fromRasterImage, StyleConverter.convertStroke(Rect2.fromRect(getOuterBounds())));
        } finally {
            fromRasterImage.dispose();
        }
    }
}
