/*
 * Parses z-index by delegating to KeywordPropertyBase, where auto is the only keyword. It then
 * runs an extra check that can reject the parsed result with an invalid-property-value error built
 * from the value's description. Values that pass the check are returned unchanged.
 */
package app.forms.style.css.engine.property;

import app.forms.core.common.lang.base.types.Conversions;

import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.layout.style.css.values.AbstractCssValue;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.NamedCode;

public class ZIndexProperty extends KeywordPropertyBase {
    private static StringCache<Code> keywords;
    static {
        keywords = new StringCache<Code>();
        keywords.put("auto", AttributeKind.AUTO);
    }
    @Override
    public String getName() {
        return "z-index";
    }

    @Override
    public Code parseValue(ComponentValue cssValue, Stylesheet context) {
        Code code = super.parseValue(cssValue, context);

        // Identifier values other than key 23 are rejected unless they have a length of 1.
        if (code.getValue() == 1
                && ((NamedCode) code).getKey() != 23) {
            // The && in the condition above means the NamedCode cast runs only when getValue() is
            // 1. If castNullable returns null here, the check is skipped and the code is returned
            // as is; the error fires only when a converted value exists and its key is not 1.
            AbstractCssValue value = Conversions.castNullable(code, AbstractCssValue.class);

            if (value != null && value.getKey() != 1) {
                throw ErrorFactory.invalidPropertyValue(value.describe());
            }
        }

        return code;
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.Z_INDEX;
    }
}
