/*
 * Builds a GradientBlend by giving it new factor and position arrays as long as the pair's first
 * and second arrays, then copying the pair's values into them.
 */
package app.forms.engine.graphics.base.convert;

import app.forms.system.graphics.core.drawing2d.GradientBlend;
import app.forms.imaging.drawing.FloatArrayPair;

public final class PathBufferFactory {

    public static GradientBlend createPathBuffer(FloatArrayPair pair) {
        GradientBlend buffer = new GradientBlend();

        buffer.setFactors(new float[pair.getFirst().length]);
        buffer.setPositions(new float[pair.getSecond().length]);

        System.arraycopy(pair.getFirst(), 0, buffer.getFactors(), 0, pair.getFirst().length);
        System.arraycopy(pair.getSecond(), 0, buffer.getPositions(), 0, pair.getSecond().length);

        return buffer;
    }
}
