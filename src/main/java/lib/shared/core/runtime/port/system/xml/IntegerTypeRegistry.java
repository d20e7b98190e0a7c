package lib.shared.core.runtime.port.system.xml;

public final class IntegerTypeRegistry extends app.forms.runtime.core.system.FlagRegistry {

    private IntegerTypeRegistry() {
    }

    static {
        // Registration runs once when the class is loaded; the private constructor keeps it from
        // being instantiated.
        app.forms.runtime.core.system.FlagRegistry.register(new IntegerTypeValues(IntegerTypeRegistry.class, Integer.class));
    }
}
