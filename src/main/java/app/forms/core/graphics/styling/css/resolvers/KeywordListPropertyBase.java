package app.forms.core.graphics.styling.css.resolvers;

import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.CodeList;
import app.forms.engine.style.css.parser.ComponentValue;

/**
 * Base of the keyword properties whose value may be a space-separated list of their keywords
 * (hanging-punctuation: first allow-end last): each keyword is looked up as CssPropertyBase looks
 * it up; a single keyword gives its code, several give the list of their codes in order.
 */
public abstract class KeywordListPropertyBase extends CssPropertyBase {
    @Override
    public Code parseValue(ComponentValue value, Stylesheet styleSheet) {
        // A lone keyword gives its code itself, not a one-element list.
        if (value.getNext() == null) {
            return super.parseValue(value, styleSheet);
        }
        CodeList codes = new CodeList();
        // Each unit is checked against the keyword table; the first bad one throws and no list is
        // returned.
        for (ComponentValue cv = value; cv != null; cv = cv.getNext()) {
            codes.add(super.parseValue(cv, styleSheet));
        }
        return codes;
    }
}
