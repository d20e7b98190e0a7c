package app.forms.core.model;

import app.forms.imaging.drawing.Rectangle2;

/**
 * Copies the rectangle both when storing and when returning it, so outside changes never reach the
 * held value.
 */
public class SettingsHolder extends ObservableBase {

    private Rectangle2 settings;

    public SettingsHolder() {
        settings = new Rectangle2();
    }

    public final void setSettings(Rectangle2 value) {
        settings = value.copy();
    }

    public final Rectangle2 getSettings() {
        return settings.copy();
    }
}
