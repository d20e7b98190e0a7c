/*
 * A Renderer whose render ignores the rectangle and, on every call, returns a new RangeSpan built
 * from 4, the stored color and Color2.TRANSPARENT.
 */
package app.forms.core.graphics.engine.fill;

import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.lib.common.graphics.core.drawing.RangeSpan;
import app.forms.imaging.drawing.FloatRectangle;

public class DictInitializer implements Renderer {
    private final Color2 color;

    public DictInitializer(Color2 color) {
        this.color = color;
    }

    @Override
    public final Brush render(FloatRectangle rect) {
        return new RangeSpan(4, color, Color2.TRANSPARENT);
    }
}
