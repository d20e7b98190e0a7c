/*
 * Base node that records a parent Operation, settable only inside this package, and passes
 * characters through filterChar unchanged unless a subclass overrides it.
 */
package app.docs.engine.model.schema;

import app.forms.fonts.core.Operation;

public class BaseNode {
    private Operation parent;

    public final Operation getParent() {
        return this.parent;
    }

    final void setParent(Operation operation) {
        this.parent = operation;
    }

    public char filterChar(char c) {
        return c;
    }
}
