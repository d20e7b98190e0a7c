package app.forms.runtime.core.system.xml;

import app.forms.runtime.lang.Enum;

/**
 * Registers Integer with the enum registry when the class loads; it has no instances.
 */
public final class IntegerTypeRegistration extends Enum {
    static {
        Enum.register(new ViewerPreferences(IntegerTypeRegistration.class, Integer.class));
    }

    private IntegerTypeRegistration() {

    }
}
