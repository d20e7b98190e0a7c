/*
 * Abstract base that wraps one Code value, hands it to subclasses cast to the layout Length type,
 * and prints it through describe().
 */
package app.forms.graphics.engine.core.css;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.layout.style.css.values.Length;

public abstract class BaseNode {

    final Length getValueNode() {
        return (Length) this.valueNode;
    }

    private Code valueNode;

    protected BaseNode(Code valueNode) {
        this.valueNode = valueNode;
    }

    @Override
    public String toString() {
        return this.valueNode.describe();
    }
}
