/*
 * Base type for CSS value resolvers. Each subclass supplies a name and a handler, and turns a
 * parsed component value into a Code, with the stylesheet available. The shared helper
 * bindArguments expands a list of one to three values into a four-slot list, backed by an array
 * created with the requested element type.
 */
package app.forms.core.graphics.styling.css.resolvers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;

public abstract class ArgumentBinder {
    public abstract IndexedConstants getHandler();
    public abstract Code resolve(ComponentValue value, Stylesheet styleSheet);
    public abstract String getName();

    /** @noinspection unchecked*/
    protected static <T> ResizableList<T> bindArguments(IndexedList<T> input, Class<?> arrayType) {
        // The four-slot array is created through the runtime type info for arrayType, so its
        // elements carry that element type rather than plain Object.
        Object[] inner = (Object[]) ArrayBase.getInnerArray(ArrayBase.newArray(Conversions.getTypeInfo(arrayType), 4));

        // Spreads one, two or three values over four slots, as box shorthands do
        input.copyToArray(inner, 0);
        // Example: [a, b] becomes [a, b, a, b], and [a, b, c] becomes [a, b, c, b]; four inputs
        // stay as copied.
        switch (input.size()) {
            case 1:
                inner[1] = inner[2] = inner[3] = input.getAt(0);
                break;
            case 2:
                inner[2] = input.getAt(0);
                inner[3] = input.getAt(1);
                break;
            case 3:
                inner[3] = input.getAt(1);
        }
        return (ResizableList<T>) (ResizableList<?>) ArrayBase.asList(inner);
    }
}
