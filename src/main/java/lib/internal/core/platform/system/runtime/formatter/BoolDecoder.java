package lib.internal.core.platform.system.runtime.formatter;

import app.forms.imaging.core.BitFlags;

/**
 * Value descriptor that ByteTypeRegistrar registers: ties the registrar class to Byte as its
 * number type. The registrar declares no named values, so values print as plain numbers.
 */
final class BoolDecoder extends BitFlags.SingleFlags {
    /**
     * Both classes go to SingleFlags unchanged; nothing is checked here.
     */
    BoolDecoder(Class<? extends BitFlags> flagType, Class<? extends Number> numberClass) {
        super(flagType, numberClass);
    }
}
