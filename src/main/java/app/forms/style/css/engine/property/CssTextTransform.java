/*
 * Describes the text-transform property: its CSS name, its value-type constant and a static table
 * from its five keyword spellings to AttributeKind codes.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class CssTextTransform extends CssPropertyBase {

    private static StringCache<Code> keywords;

    static {
        // Filled once when the class loads; getKeywords returns this same instance, so every
        // caller shares it.
        keywords = new StringCache<>();
        keywords.put("capitalize", AttributeKind.CAPITALIZE);
        keywords.put("uppercase", AttributeKind.UPPERCASE);
        keywords.put("lowercase", AttributeKind.LOWERCASE);
        // none is mapped like any other keyword, to its own NONE code.
        keywords.put("none", AttributeKind.NONE);
        keywords.put("full-width", AttributeKind.FULL_WIDTH);
    }

    @Override
    public String getName() {
        return "text-transform";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.TEXT_TRANSFORM;
    }
}
