package app.forms.imaging.drawing;

import app.forms.imaging.core.BitFlags;

/**
 * Flags type registered with {@link BitFlags} using byte values.
 */
public final class ByteConverter extends BitFlags {
    /**
     * Static initializer.
     */
    static {
        // Registration happens once, when the class is first initialized; no instances are ever
        // created.
        BitFlags.register(new MeasureUnit(ByteConverter.class, Byte.class));
    }

    /**
     * Prevents a default instance of the {@link ByteConverter} class from being created.
     */
    private ByteConverter() {
    }
}
