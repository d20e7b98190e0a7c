package app.forms.layout.style.css.values;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.common.runtime.interop.system.core.AbstractRecordHandler;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;

/**
 * Wraps a parsed component value under type code 3, keeping only its type and string form.
 */
public class AbstractElement extends Code {
    private short code;
    private String stringValue;

    public AbstractElement(final ComponentValue element) {
        super((short) 3);
        code = element.getType();
        stringValue = element.getStringValue();
    }

    @Override
    protected final boolean matches(final Code obj) {
        final AbstractElement element = Conversions.castNullable(obj, AbstractElement.class);
        if (ReferenceUtil.refEquals(null, element)) return false;
        if (ReferenceUtil.refEquals(this, element)) return true;
        // Only the component type is compared, so two elements with different text but the same
        // type match.
        return AbstractRecordHandler.sameShort(code, element.code);
    }

    @Override
    public String describe() {
        return stringValue;
    }
}
