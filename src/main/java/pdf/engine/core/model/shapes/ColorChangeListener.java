/*
 * Indexed callback that receives the new Color2 when a color changes.
 */
package pdf.engine.core.model.shapes;

import app.forms.imaging.drawing.Color2;

public interface ColorChangeListener extends Indexed {
    void onColorChanged(Color2 color2);
}
