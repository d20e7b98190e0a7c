package lib.shared.core.runtime.port.system.xml;

public final class IntegerTypeRegistry extends app.forms.runtime.core.system.FlagRegistry {

    private IntegerTypeRegistry() {
    }

    static {
        // Registration runs once when the class is loaded; the private constructor keeps it from
        // being instantiated.
        // The value names of this enumeration are not known in the port: values format as numbers.
        app.forms.runtime.core.system.FlagRegistry.register(new app.forms.runtime.core.system.FlagRegistry.ValueFormatter(IntegerTypeRegistry.class, Integer.class) { });
    }
}
