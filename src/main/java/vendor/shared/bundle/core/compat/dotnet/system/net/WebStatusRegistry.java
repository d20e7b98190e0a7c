package vendor.shared.bundle.core.compat.dotnet.system.net;

import app.forms.imaging.core.BitFlags;

/**
 * Holds no state of its own; its only job is to register WebExceptionStatus when the class loads.
 */
public final class WebStatusRegistry extends BitFlags {
    /**
     * Do not allow instantiation of this class.
     */
    private WebStatusRegistry() {
    }

    // Registers the status values, backed by Integer, for this type.
    static {
        // Runs once at class load, and registers the status values with Integer as their base
        // type.
        register(new WebExceptionStatus(WebStatusRegistry.class, Integer.class));

    }
}
