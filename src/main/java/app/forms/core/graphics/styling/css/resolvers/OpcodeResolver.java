/*
 * Turns three numeric token types into Length values, each with its own fixed unit code, and
 * rejects every other token type with an unexpected-token error.
 */
package app.forms.core.graphics.styling.css.resolvers;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.layout.style.css.values.Length;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.style.css.parser.ComponentValue;

abstract class OpcodeResolver extends ArgumentBinder {
    @Override
    public Code resolve(ComponentValue token, Stylesheet styleSheet) {
        switch (token.getType()) {
            // The token's float value is kept unchanged; only the short unit code differs, being
            // 28, 29 and 30 for types 44, 45 and 46.
            case 44: return new Length(token.getFloatValue(), (short) 28);
            case 45: return new Length(token.getFloatValue(), (short) 29);
            case 46: return new Length(token.getFloatValue(), (short) 30);
            default:
                throw ErrorFactory.unexpectedToken(token.getType());
        }
    }
}
