/*
 * Implements StateFactory by passing the three Prototype conversions to FontConverter,
 * PenConverter and BrushMapper, and returns fixed values for the state step and the bounds.
 */
package app.forms.core.engine.graphics.impl.canvas;

import app.forms.imaging.common.core.converters.BrushMapper;
import app.forms.imaging.common.core.converters.FontConverter;
import app.forms.imaging.common.core.converters.PenConverter;
import app.forms.imaging.emf.Prototype;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.ZoomLevel;

public class DefaultStateFactory implements StateFactory {
    /**
     * Maps 1 to 2 and every other value to 1, so repeated calls settle into alternating 1 and 2.
     */
    public int getNextState(int state) {
        switch (state) {
            case 1:
                return 2;
            default:
                return 1;
        }
    }

    public Prototype forDistance(Font2 font) {
        return FontConverter.toFont(font);
    }

    public Prototype forLength(Pen pen) {
        return PenConverter.toPen(pen);
    }

    public Prototype forPosition(ZoomLevel zoomLevel) {
        return BrushMapper.toBrush(zoomLevel);
    }

    /**
     * Both bounds are constants that do not depend on any input.
     */
    public int getLowBound() {
        return -2147483640;
    }

    public int getHighBound() {
        return -2147483643;
    }
}
