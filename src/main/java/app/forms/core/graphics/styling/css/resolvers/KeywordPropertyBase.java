package app.forms.core.graphics.styling.css.resolvers;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;

/**
 * A CSS property that takes keywords from a fixed table besides numbers and dimensions
 * (margin-right: auto or a length, z-index: auto or an integer): an identifier is looked up
 * without regard to case; any other unit is read as PropertyBase reads it.
 */
public abstract class KeywordPropertyBase extends PropertyBase {
    /** The keywords this property takes, lower case, each with its code. */
    public abstract StringCache<Code> getKeywords();

    /**
     * An identifier gives its entry in the keyword table (one not in the table is an error); any
     * other unit is read as PropertyBase reads it.
     */
    @Override
    public Code parseValue(ComponentValue value, Stylesheet styleSheet) {
        // Every other type, including 12 for inherit, goes to PropertyBase, so numbers and
        // dimensions still parse.
        if (value.getType() != 35) {
            return super.parseValue(value, styleSheet);
        }
        // Lower-cased to match the table keys, as in CssPropertyBase.
        Code result = getKeywords().get(StringUtils2.toLowerInvariant(value.getStringValue()));
        if (result == null) {
            // An identifier not in the table is an error here; it is not handed to PropertyBase.
            throw ErrorFactory.invalidIdentifier(value.getStringValue());
        }
        return result;
    }
}
