package imaging.sdk.core.framework.internal.shared.processing;

import app.core.lib.engine.exceptions.XmpException;
import app.imaging.sdk.internal.core.shared.pak.ResourceLoader;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.core.internal.streams.StreamHolder;

/**
 * Provides default color profiles.
 */
public final class ColorProfiles {
    /**
     * Loads the sRGB color profile.
     * 
     * @return The sRGB icc profile.
     */
    public static StreamHolder loadSrgbProfile() {
        return new StreamHolder(loadProfileResource("sRGB_v4_ICC_preference_displayclass.icc"));
    }

    /**
     * Loads the swop color profile.
     * 
     * @return The swop icc profile.
     */
    public static StreamHolder loadSwopProfile() {
        return new StreamHolder(loadProfileResource("rswop.icm"));
    }

    /**
     * Loads the profile resources.
     * 
     * @param name
     *            The resource name to load.
     * @return Profile stream.
     */
    private static AbstractStream loadProfileResource(String name) {
        try {
            // Each call opens a new stream. Runtime failures are rethrown as XmpException with the
            // original cause kept.
            return ResourceLoader.openResource("System.Drawing", name);
        } catch (RuntimeException e) {
            throw new XmpException("Error loading icc profile resource", e);
        }
    }
}
