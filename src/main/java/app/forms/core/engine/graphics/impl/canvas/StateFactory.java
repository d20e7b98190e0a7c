/*
 * Contract for stepping an integer state, converting a font, pen or zoom level into a Prototype,
 * and supplying two bound values.
 */
package app.forms.core.engine.graphics.impl.canvas;

import app.forms.imaging.emf.Prototype;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.ZoomLevel;

public interface StateFactory {
    int getNextState(int state);

    Prototype forDistance(Font2 font);

    Prototype forLength(Pen pen);

    Prototype forPosition(ZoomLevel zoomLevel);

    int getLowBound();

    int getHighBound();
}
