package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.core.BitFlags;

/**
 * Flag descriptor that IntegerTypeRegistrar registers: ties the registrar class to Integer as its
 * number type. The registrar declares no named values, so values print as combined numbers.
 */
final class ConvertibleValue extends BitFlags.MultiFlags {
    ConvertibleValue(Class<? extends BitFlags> flagType, Class<? extends Number> numberClass) {
        super(flagType, numberClass);
    }
}
