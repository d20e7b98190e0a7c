package app.forms.core.model;

import app.forms.imaging.drawing.FloatRectangle;
import app.forms.core.internal.common.helpers.ObjectDescriber;

/**
 * Holds a FloatRectangle that is copied on the way in and on the way out, so callers never share the
 * stored instance.
 */
public class SessionHolder extends ObservableBase {

    private FloatRectangle settings;

    public SessionHolder() {
        settings = new FloatRectangle();
    }

    public final void setSettings(FloatRectangle value) {
        settings = value.copy();
    }

    public final FloatRectangle getSettings() {
        return settings.copy();
    }


    @Override
    public String toString() {
        return ObjectDescriber.describe(this);
    }
}
