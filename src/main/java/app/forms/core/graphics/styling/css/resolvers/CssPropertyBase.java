/*
 * Turns a parsed CSS component value into a property's keyword code: resolve hands the value to
 * parseValue, which subclasses may override, and getHandler reports the same constant as
 * getValueType so each property names itself in one place.
 */
package app.forms.core.graphics.styling.css.resolvers;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.runtime.model.base.types.Code;

/**
 * Base of the properties whose values are keywords: a value is an identifier, looked up without
 * regard to case in the property's keyword table. Properties that take other forms as well
 * override parseValue and fall back to it for keywords.
 */
public abstract class CssPropertyBase extends ArgumentBinder {
    /**
     * The property's keywords, lower case, mapped to their values.
     */
    public abstract StringCache<Code> getKeywords();

    /**
     * Which property this is.
     */
    public abstract IndexedConstants getValueType();

    @Override
    public IndexedConstants getHandler() {
        return getValueType();
    }

    @Override
    public Code resolve(ComponentValue value, Stylesheet styleSheet) {
        // Going through parseValue means an override there also changes what resolve returns.
        return parseValue(value, styleSheet);
    }

    /**
     * An identifier (component type 35) gives its entry in the keyword table; an identifier not
     * in the table, or a value of any other type, is an error.
     */
    public Code parseValue(ComponentValue value, Stylesheet styleSheet) {
        if (value.getType() != 35) {
            // Anything but an identifier fails here, before the keyword table is consulted.
            throw ErrorFactory.unexpectedToken(value.getType());
        }
        // Table keys are lower case, so a value written as Auto is folded to auto before the
        // lookup.
        String name = StringUtils2.toLowerInvariant(value.getStringValue());
        Code result = getKeywords().get(name);
        if (result == null) {
            // The error quotes the value as it was written, not the lowered form.
            throw ErrorFactory.invalidIdentifier(value.getStringValue());
        }
        return result;
    }
}
