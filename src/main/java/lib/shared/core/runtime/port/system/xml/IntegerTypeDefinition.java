package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FlagRegistry;

/**
 * Registers the binding to Integer once, when the class is loaded; never instantiated.
 */
public final class IntegerTypeDefinition extends FlagRegistry {
    static {

        // The value names of this enumeration are not known in the port: values format as numbers.

        register(new FlagRegistry.ValueFormatter(
                IntegerTypeDefinition.class,
                Integer.class) { }
        );
    }

    private IntegerTypeDefinition(){}
}
