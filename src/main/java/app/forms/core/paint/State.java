/*
 * PaintState subclass carrying one private checked flag that starts false.
 */
package app.forms.core.paint;

import app.forms.imaging.drawing.PaintState;

public class State extends PaintState {

    private boolean checked;

    {
        checked = false;
    }
}
