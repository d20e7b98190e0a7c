package app.forms.core.graphics.styling.css.resolvers;

import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.engine.style.css.parser.ValueParser;

/**
 * Base of the properties whose values are numbers and dimensions (tab-size, richness, the corner
 * radii): component type 12 gives inherit, and a number, length, angle or resolution gives its
 * value with its unit code. Properties that restrict the values further override parseValue and
 * check what it returns.
 */
public abstract class PropertyBase extends ArgumentBinder {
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
        return parseValue(value, styleSheet);
    }

    /**
     * The value of one component; a unit that has no value (an operator, a function) is an error.
     */
    public Code parseValue(ComponentValue value, Stylesheet styleSheet) {
        // Checked before ValueParser, so type 12 gives inherit whatever ValueParser would make of
        // it.
        if (value.getType() == 12) {
            return AttributeKind.INHERIT;
        }
        Code result = ValueParser.valueOf(value);
        // A null result means the unit carries no value, for example an operator or a function.
        if (result == null) {
            // The error names the unit's type, not its text.
            throw ErrorFactory.unexpectedToken(value.getType());
        }
        return result;
    }
}
