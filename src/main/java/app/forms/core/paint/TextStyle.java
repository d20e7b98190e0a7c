/*
 * Paint state whose font is a new Font2 built for each instance from "Arial", 16.0F and 0,
 * returned by getFont.
 */
package app.forms.core.paint;

import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.PaintState;

public class TextStyle extends PaintState {
    private Font2 font;

    {
        font = new Font2("Arial", 16.0F, 0);
    }

    public final Font2 getFont() {
        return font;
    }
}
