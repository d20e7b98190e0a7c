/*
 * Base for effects that draw with one colour. The colour held in state is converted to a fill spec
 * and handed to the subclass's drawWith. The raster target and layer are not passed on.
 */
package imaging.engine.core.graphics.render.pipeline.effects;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.internal.port.system.geometry.RenderContext;
import app.forms.engine.graphics.base.convert.FillConverter;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.RasterImage;

public abstract class DrawEffect extends ImageEffect {
    private Color2 state = new Color2();
    
    public void applyStateTo(Color2 input) {
        // Passes the held colour as the copyTo target, so state keeps the instance created with
        // the object.
        input.copyTo(state);
    }
    
    @Override
    protected final void applyToRaster(RasterImage target, BufferedBitmap layer, app.forms.core.internal.port.system.geometry.RenderContext ctx) {
        drawWith(ctx, FillConverter.convertFillSpec(state));
    }
    
    public Color2 getState() {
        return state;
    }
    
    protected abstract void drawWith(RenderContext ctx, app.forms.core.internal.port.system.geometry.Color2 fill);
}
