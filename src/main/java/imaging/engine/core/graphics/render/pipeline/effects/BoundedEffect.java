/*
 * Draws a source image into a render context as one raster effect, between an outer and an inner
 * rectangle, with a radius. Callers set the source, the radius and an optional shader, and copy
 * bounds in through the apply methods. applyToRaster then uses a floating-point draw when no
 * shader is set. Otherwise it uses a rounded integer draw that also passes a stream source built
 * from the shader.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import static app.forms.core.common.lang.base.types.Conversions.doubleToInt;

import pdf.chart.PdfSignatureUtils;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import app.forms.engine.graphics.base.convert.ImageConverter;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.KerningPairAdjuster;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Image2;

public class BoundedEffect extends ImageEffect {
    private KerningPairAdjuster shader;
    private Image2 source;
    private int radius;
    /**
     * Both rectangles are created once and never reassigned. The apply methods pass them as the
     * copyTo target instead of replacing them, so rectangles returned by the getters stay the live
     * ones.
     */
    private FloatRectangle innerBounds = new FloatRectangle();
    private FloatRectangle outerBounds = new FloatRectangle();
    
    public KerningPairAdjuster getShader() {
        return shader;
    }
    
    public void applyInnerBoundsTo(FloatRectangle output) {
        output.copyTo(innerBounds);
    }
    
    @Override
    protected void applyToRaster(RasterImage target, BufferedBitmap layer, app.forms.core.internal.port.system.geometry.RenderContext ctx) {
        // The handle is built from source, not from target. It is disposed in the finally block on
        // both branches, even when a draw call throws.
        AbstractImageEncoder handle = ImageConverter.fromRasterImage(source);

        try {
            // A null shader selects drawImageRectF, which takes both bounds as converted
            // floating-point rectangles with no rounding.
            if (shader == null) {
                ctx.drawImageRectF(handle, StyleConverter.convertFill(outerBounds), StyleConverter.convertFill(innerBounds), radius);
            } else {
                // Bounds are rounded to the nearest integer
                int startX = doubleToInt(outerBounds.getX() + 0.5);
                int startY = doubleToInt(outerBounds.getY() + 0.5);
                int sizeX = doubleToInt(outerBounds.getWidth() + 0.5);
                int sizeY = doubleToInt(outerBounds.getHeight() + 0.5);
                IntRectangle outer = new IntRectangle(startX, startY, sizeX, sizeY);
                ctx.drawEffect(handle, outer, doubleToInt(innerBounds.getX() + 0.5), doubleToInt(innerBounds.getY() + 0.5),
                        doubleToInt(innerBounds.getWidth() + 0.5), doubleToInt(innerBounds.getHeight() + 0.5), radius,
                        PdfSignatureUtils.getStreamSource(shader));
            }
        } finally {
            handle.dispose();
        }
    }
    
    public FloatRectangle getInnerBounds() {
        return innerBounds;
    }
    
    public FloatRectangle getOuterBounds() {
        return outerBounds;
    }
    
    public void applyOuterBoundsTo(FloatRectangle input) {
        input.copyTo(outerBounds);
    }
    
    public void setRadius(int value) {
        this.radius = value;
    }
    
    public void setSource(Image2 source) {
        this.source = source;
    }
    
    public Image2 getSource() {
        return source;
    }
    
    public void setShader(KerningPairAdjuster value) {
        shader = value;
    }
    
    public int getRadius() {
        return radius;
    }
}
