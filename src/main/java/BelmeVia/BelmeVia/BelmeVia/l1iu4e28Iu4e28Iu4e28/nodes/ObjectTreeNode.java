/*
 * BaseException subtype offered with a message, a cause, or both.
 */
package BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes;

import app.forms.runtime.core.system.BaseException;

public final class ObjectTreeNode extends BaseException {
    public ObjectTreeNode(BaseException cause) {
        // With an empty message, only the cause describes the failure.
        super("", cause);
    }

    public ObjectTreeNode(String message) {
        super(message);
    }

    public ObjectTreeNode(String message, BaseException cause) {
        super(message, cause);
    }
}
