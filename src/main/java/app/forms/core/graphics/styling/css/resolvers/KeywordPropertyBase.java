package app.forms.core.graphics.styling.css.resolvers;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.core.runtime.model.base.types.Code;

/**
 * A CSS property whose values are keywords from a fixed table: an identifier is looked up
 * without regard to case, and anything else is left to the subclass.
 */
public abstract class KeywordPropertyBase extends ArgumentBinder {
    /** The keywords this property takes, lower case, each with its code. */
    public abstract StringCache<Code> getKeywords();

    /** The code of the keyword the value names, or null when it names none of them. */
    @Override
    public Code resolve(ComponentValue value, Stylesheet styleSheet) {
        if (value != null && value.getType() == 35) {
            return getKeywords().get(StringUtils2.toLowerInvariant(value.getStringValue()));
        }
        return null;
    }
}
