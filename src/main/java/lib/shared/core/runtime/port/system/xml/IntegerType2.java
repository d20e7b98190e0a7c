package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.FlagRegistry;

public final class IntegerType2 extends FlagRegistry {

    private IntegerType2() {

        super();
    }

    static {

        // The static block runs when the class is loaded, registering Integer under this type; the
        // private constructor prevents instances.
        // The value names of this enumeration are not known in the port: values format as numbers.
        FlagRegistry.register(new FlagRegistry.ValueFormatter(IntegerType2.class, Integer.class) { });
    }
}
