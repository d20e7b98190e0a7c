/*
 * Fills a closed curve whose points come from lookupTables, with the paint supplied by the
 * AbstractRenderTask base. channel and threshold go to fillClosedCurve as its last two arguments.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.core.internal.port.system.geometry.TransformablePaint;
import app.forms.engine.graphics.base.convert.VertexConverter;

public class LookupEffect extends AbstractRenderTask {
    private int channel;
    /**
     * Null until setLookupTables is called; channel and threshold default to 0.
     */
    private FloatPoint[] lookupTables;
    private float threshold;
    
    public FloatPoint[] getLookupTables() {
        return lookupTables;
    }
    
    public void setThreshold(float value) {
        this.threshold = value;
    }
    
    public void setChannel(int i) {
        channel = i;
    }
    
    public int getChannel() {
        return channel;
    }
    
    public float getThreshold() {
        return threshold;
    }
    
    public void setLookupTables(FloatPoint[] objects) {
        lookupTables = objects;
    }
    
    @Override
    protected final void paintInto(RenderContext ctx, TransformablePaint xform) {
        // The array is read through the getter and converted anew on every paint, so later calls
        // to setLookupTables take effect on the next paint.
        ctx.fillClosedCurve(xform, VertexConverter.convertVertices(getLookupTables()), channel, threshold);
    }
}
