/*
 * Draws the style image through the render context onto the destination points in nodes, using the
 * state rectangle and the flags value. When a target is set, it is converted by PdfSignatureUtils
 * and passed to the context's effect-drawing call instead of the plain one. The setters only store
 * values, and applyToRaster reads every field at the moment it runs.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.AbstractImageEncoder;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.engine.graphics.base.convert.ImageConverter;
import app.forms.engine.graphics.base.convert.StyleConverter;
import app.forms.engine.graphics.base.convert.VertexConverter;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.KerningPairAdjuster;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.FloatRectangle;
import pdf.chart.PdfSignatureUtils;

public class TextRenderTask extends ImageEffect {
    private KerningPairAdjuster target;
    private FloatPoint[] nodes;
    private Image2 style;
    private int flags;
    /**
     * This field is never replaced: applyState writes the argument into it via copyTo instead of
     * keeping the argument's reference. getState returns this live object.
     */
    private FloatRectangle state = new FloatRectangle();

    public KerningPairAdjuster getTarget() {
        return target;
    }

    public void applyState(FloatRectangle rectangle2) {
        rectangle2.copyTo(state);
    }

    @Override
    protected final void applyToRaster(RasterImage rasterImage, BufferedBitmap alphaInfo, RenderContext renderContext) {
        // The encoder is created from style on every apply and disposed in the finally block after
        // either branch, even if drawing throws.
        AbstractImageEncoder fromRasterImage = ImageConverter.fromRasterImage(style);
        try {
            // A null target selects the plain point-mapped draw. Both branches share the same
            // nodes, state rectangle and flags.
            if (target == null) {
                renderContext.drawImagePoints(fromRasterImage, VertexConverter.convertVertices(nodes), StyleConverter.convertFill(state), flags);
            } else {
                renderContext.drawPathWithEffect(fromRasterImage, VertexConverter.convertVertices(nodes), StyleConverter.convertFill(state), flags, PdfSignatureUtils.getStreamSource(target));
            }
        } finally {
            fromRasterImage.dispose();
        }
    }

    public void setNodes(FloatPoint[] floatPointArr) {
        nodes = floatPointArr;
    }

    public FloatRectangle getState() {
        return state;
    }

    public void setStyle(Image2 image2) {
        style = image2;
    }

    public void setFlags(int i) {
        flags = i;
    }

    public Image2 getStyle() {
        return style;
    }

    public FloatPoint[] getNodes() {
        return nodes;
    }

    public void setTarget(KerningPairAdjuster kerningPairAdjuster) {
        target = kerningPairAdjuster;
    }

    public int getFlags() {
        return flags;
    }
}
