/*
 * Node built only through create(), whose constructor reads the wrapped value's weight for key 1
 * into an int via Conversions.toInt, with 13 as the second argument.
 */
package app.forms.graphics.engine.core.css;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.common.lang.base.types.Conversions;

public class ElementNode extends BaseNode {


    private final int defaultSize;

    private ElementNode(Code code) {
        super(code);
        defaultSize = Conversions.toInt(getValueNode().weightOf((short) 1), 13);
    }

    public static ElementNode create(Code source) {
        return new ElementNode(source);
    }
}
