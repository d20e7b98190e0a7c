package app.forms.imaging.drawing;

import app.forms.imaging.core.PixelStreamWrapper;
/**
 * Supplies a fresh PixelStreamWrapper on each openStream call.
 */
public abstract class StreamSource {
    public abstract PixelStreamWrapper openStream();
}
