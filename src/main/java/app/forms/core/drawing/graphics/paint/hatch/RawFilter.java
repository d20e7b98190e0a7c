/*
 * Holds a pattern id and a foreground and a background Color2, and serves as a paint whose
 * createPaint returns just the foreground as a solid colour. The background and pattern id are
 * reachable only through the getters. copy builds a new instance from copies of both colours. A
 * static table holds 53 rows of three values each.
 */
package app.forms.core.drawing.graphics.paint.hatch;

import app.forms.core.internal.port.system.geometry.Color2;
import app.forms.core.internal.port.system.geometry.TransformablePaint;

import java.awt.Paint;

public final class RawFilter extends TransformablePaint {
    private final int patternId;

    /**
     * Both colour fields start as new Color2 objects and are filled from the constructor arguments
     * through copyTo.
     */
    private final Color2 foreground = new Color2();
    private final Color2 background = new Color2();

    public RawFilter(final int patternId, final Color2 foreground, final Color2 background) {
        this.patternId = patternId;
        foreground.copyTo(this.foreground);
        background.copyTo(this.background);
    }

    @Override
    public final Paint createPaint() {
        // Neither patternId nor background affects the paint returned here.
        return foreground.toColor();
    }

    public final int getPatternId() {
        return patternId;
    }

    /**
     * Returns the internal object itself, not a copy, so callers share it with this filter.
     */
    public final Color2 getBackground() {
        return background;
    }

    public final Color2 getForeground() {
        return foreground;
    }

    @Override
    public final Object copy() {
        // The colours are copied here and then passed to copyTo in the constructor, which fills
        // separate Color2 objects owned by the new filter.
        return new RawFilter(patternId, foreground.copy(), background.copy());
    }

    // One entry per hatch style id
    private static double[][] patternSizes = new double[][]{
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,4,1},
            {4,4,1},
            {4,2,1},
            {4,4,1},
            {8,8,1},

            {2,2,1},
            {4,4,1},
            {4,2,1},
            {4,4,1},
            {8,4,1},
            {8,8,1},
            {4,4,1},
            {4,4,1},
            {4,4,1},
            {4,4,1},
            {8,8,2},
            {8,8,2},
            {4.8999999999999995,4.8999999999999995,1},
            {4.8999999999999995,4.8999999999999995,1},
            {2,2,1},
            {2,2,1},
            {4.2,4.2,2},
            {4.2,4.2,2},
            {4,8,1},
            {4,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,4,1},
            {8,4.5,1},

            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
            {4,4,1},
            {8,8,1},
            {4.2,4.2,1},
            {4,4,1},
            {8,8,1},
            {8,8,1},
            {8,8,1},
    };
}
