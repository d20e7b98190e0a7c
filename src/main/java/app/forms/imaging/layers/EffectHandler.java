/*
 * Contract for stream handlers: matches tests a stream against an id, and readChannels reads the
 * resource.
 */
package app.forms.imaging.layers;

import app.forms.imaging.core.PixelStreamWrapper;

public interface EffectHandler {
    public boolean matches(PixelStreamWrapper stream, int id);

    public PsdResource readChannels(PixelStreamWrapper stream, int id);
}
