/*
 * Draws a curve through the kernels points with strength as the last argument, using the stroke
 * that the ContainerValue base passes to paintWith.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.core.internal.port.system.geometry.DashedStroke;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.engine.graphics.base.convert.VertexConverter;

public class KernelEffect extends ContainerValue {
    private FloatPoint[] kernels;
    private float strength;
    
    public void setStrength(float f) {
        strength = f;
    }
    
    public FloatPoint[] getKernels() {
        return kernels;
    }
    
    public float getStrength() {
        return strength;
    }
    
    public void setKernels(FloatPoint[] input) {
        kernels = input;
    }
    
    @Override
    protected void paintWith(RenderContext ctx, DashedStroke fill) {
        // kernels is null until setKernels is called. The vertices are converted on every paint,
        // so an array set between paints is used by the next one.
        ctx.drawCurve(fill, VertexConverter.convertVertices(kernels), strength);
    }
}
