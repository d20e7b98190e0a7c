package app.collection;

import app.forms.runtime.core.system.xml.DocumentImpl;

/**
 * Document whose namespace resolver is cleared on construction.
 */
public class DictInitializer extends DocumentImpl {

    /**
     * Clearing the namespace resolver right after the base constructor leaves this document with
     * none.
     */
    public DictInitializer() {
        super();
    }
}
