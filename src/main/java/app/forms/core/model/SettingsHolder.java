/*
 * Observable holder of a FloatRectangle that is copied when set and again when read, so callers
 * never share or alter the stored instance.
 */
package app.forms.core.model;

import app.forms.imaging.drawing.FloatRectangle;

public class SettingsHolder extends ObservableBase {

    private FloatRectangle settings;

    public SettingsHolder() {
        settings = new FloatRectangle();
    }

    public final void setSettings(FloatRectangle value) {
        settings = value.copy();
    }

    public final FloatRectangle getSettings() {
        return settings.copy();
    }
}
