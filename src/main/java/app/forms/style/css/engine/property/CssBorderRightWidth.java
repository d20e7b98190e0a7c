/*
 * Describes the border-right-width property to the style engine: its CSS name, its value-type
 * constant and a static table from the keywords thin, medium and thick to AttributeKind codes.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

/**
 * Unlike the other keyword properties in this package, this one extends KeywordPropertyBase rather
 * than CssPropertyBase.
 */
public class CssBorderRightWidth extends KeywordPropertyBase {

    private static StringCache<Code> keywords;

    static {
        // Filled once when the class loads, and shared by every instance.
        keywords = new StringCache<>();
        keywords.put("thin", AttributeKind.THIN);
        keywords.put("medium", AttributeKind.MEDIUM);
        keywords.put("thick", AttributeKind.THICK);
    }

    @Override
    public String getName() {
        return "border-right-width";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.BORDER_RIGHT_WIDTH;
    }
}
