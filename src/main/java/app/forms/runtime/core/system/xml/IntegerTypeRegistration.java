/*
 * Registers a ViewerPreferences pairing this class with Integer when the class loads.
 */
package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;

public final class IntegerTypeRegistration extends BitFlags {
    static {
        BitFlags.register(new ViewerPreferences(IntegerTypeRegistration.class, Integer.class));
    }

    private IntegerTypeRegistration() {

    }
}
