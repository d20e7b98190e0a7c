/*
 * Resolves identifier tokens by looking them up in the subclass's string cache, and maps token
 * type 12 to INHERIT. Every other token type falls through to OpcodeResolver, which accepts only
 * three numeric types.
 */
package app.forms.core.graphics.styling.css.resolvers;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;

public abstract class ConstantResolver extends OpcodeResolver {
    public abstract StringCache<Code> getCache();

    @Override
    public Code resolve(ComponentValue token, Stylesheet styleSheet) {
        switch (token.getType()) {
            case 35:
                // The token's string value is the cache key, and a null lookup result means the
                // identifier is not known.
                Code res = getCache().get(token.getStringValue());
                if (res != null)
                    return res;
                // An unknown identifier is an error here; it is never retried through the
                // superclass.
                throw ErrorFactory.invalidIdentifier(token.getStringValue());

            // Type 12 (inherit) gives INHERIT here, so it never reaches the superclass.
            case 12:
                return AttributeKind.INHERIT;

            default:
                // Types 44, 45 and 46 become Length values there, and anything else throws.
                return super.resolve(token, styleSheet);
        }
    }
}
