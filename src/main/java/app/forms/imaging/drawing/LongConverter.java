package app.forms.imaging.drawing;

import app.forms.imaging.core.BitFlags;
import app.forms.common.runtime.interop.system.core.Annotated;

/**
 * Flags type registered with {@link BitFlags} using long values.
 */
@Annotated
public final class LongConverter extends BitFlags {
    /**
     * Static initializer.
     */
    static {
        // Registration happens once, when the class is first initialized; the private constructor
        // means it is only used through its class object.
        BitFlags.register(new ImageFormat(LongConverter.class, Long.class));
    }

    /**
     * Prevents a default instance of the {@link LongConverter} class from being created.
     */
    private LongConverter() {
    }
}
