/*
 * Holds a Rect2 cursor, routing both setCursor and getCursor through Rect2.copy(); passing null to
 * setCursor throws NullPointerException.
 */
package app.forms.core.records;

import app.forms.imaging.drawing.Rect2;

public class CursorHolder extends BaseRecord {
    private Rect2 cursor = new Rect2();

    public final void setCursor(Rect2 r) {
        cursor = r.copy();
    }

    public final Rect2 getCursor() {
        return cursor.copy();
    }

}
