/*
 * Final PaintState subclass that turns anti-aliasing off for each new instance.
 */
package app.forms.core.paint;

import app.forms.imaging.drawing.PaintState;

public final class Toggle extends PaintState {

    private boolean enabled = false;

    {
        setAntiAlias(false);

    }

}
