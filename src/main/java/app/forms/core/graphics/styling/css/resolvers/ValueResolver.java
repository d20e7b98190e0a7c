/*
 * Resolves identifiers through the subclass's string cache and maps token type 12 to INHERIT, as
 * ConstantResolver does. All other tokens are passed to DecimalConverter.
 */
package app.forms.core.graphics.styling.css.resolvers;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;

public abstract class ValueResolver extends DecimalConverter {
    public abstract StringCache<Code> getCache();

    @Override
    public Code resolve(ComponentValue token, Stylesheet styleSheet) {
        switch (token.getType()) {
            case 35:
                // A null from the cache means the identifier is unknown, which throws instead of
                // falling through.
                Code res = getCache().get(token.getStringValue());
                if (res != null)
                    return res;
                throw ErrorFactory.invalidIdentifier(token.getStringValue());

            case 12:
                return AttributeKind.INHERIT;

            default:
                // Only token types other than 35 and 12 reach DecimalConverter.
                return super.resolve(token, styleSheet);
        }
    }
}
