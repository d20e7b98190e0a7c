/*
 * Read-only view of a color stop: its index, color and location.
 */
package pdf.engine.core.model.shapes;

import app.forms.imaging.drawing.Color2;

public interface ColorLocated {
    int getIndex();

    Color2 getColor();

    int getLocation();
}
