package app.forms.core.model;

import app.forms.imaging.drawing.Rectangle2;
import app.forms.core.internal.common.helpers.ObjectDescriber;

/**
 * Holds a Rectangle2 that is copied on the way in and on the way out, so callers never share the
 * stored instance.
 */
public class SessionHolder extends ObservableBase {

    private Rectangle2 settings;

    public SessionHolder() {
        settings = new Rectangle2();
    }

    public final void setSettings(Rectangle2 value) {
        settings = value.copy();
    }

    public final Rectangle2 getSettings() {
        return settings.copy();
    }


    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
