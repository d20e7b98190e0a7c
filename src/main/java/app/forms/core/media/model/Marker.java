package app.forms.core.media.model;

import app.forms.imaging.drawing.Box;

/**
 * Base of the handlers (app.forms.engine.handlers) a pending wiring carries (see StyleBuilder): each may be given the box of
 * the text style modifier that follows it.
 */
public abstract class Marker {

    /**
     * The box is null until setBox is called, and setBox stores any value, null included.
     */
    private Box box;

    public final Box getBox() {
        return box;
    }

    public final void setBox(Box value) {
        box = value;
    }
}
