/*
 * Wraps a parsed component value as a Code with type code 3, keeping the component's own type and
 * string text. Two elements match only when both the type and the text agree, and describe returns
 * the stored text.
 */
package app.forms.layout.style.css.values;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import java.util.Objects;

public class AbstractElement extends Code {
    private short code;
    private String stringValue;

    public AbstractElement(final ComponentValue element) {
        super((short) 3);
        // The component's type is kept apart from the super code 3 and is what matches compares,
        // along with the text.
        code = element.getType();
        stringValue = element.getStringValue();
    }

    @Override
    protected final boolean matches(final Code obj) {
        final AbstractElement element = Conversions.castNullable(obj, AbstractElement.class);
        // A null cast result returns false before any field of the other element is read.
        if (ReferenceUtil.refEquals(null, element)) return false;
        if (ReferenceUtil.refEquals(this, element)) return true;
        // Both the component type and the string form are compared.
        return AbstractRecordHandler.sameShort(code, element.code)
                && Objects.equals(stringValue, element.stringValue);
    }

    @Override
    public String describe() {
        return stringValue;
    }
}
