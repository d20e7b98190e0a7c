package lib.shared.core.runtime.port.system.xml;

import app.forms.core.xml.system.CharsetErrors.FlagRegistry;

/**
 * Registers the binding to Integer once, when the class is loaded; never instantiated.
 */
public final class IntegerTypeDefinition extends FlagRegistry {
    static {

        register(new ValueBinding(
                IntegerTypeDefinition.class,
                Integer.class)
        );
    }

    private IntegerTypeDefinition(){}
}
