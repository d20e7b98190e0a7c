/*
 * Describes the line-stacking-strategy property: its CSS name, its value-type constant and a
 * static table from its four keyword spellings to AttributeKind codes, filled once at class load
 * and shared by all instances.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class CssLineStackingStrategy extends CssPropertyBase {

    private static StringCache<Code> keywords;

    static {
        keywords = new StringCache<>();
        keywords.put("inline-line-height", AttributeKind.INLINE_LINE_HEIGHT);
        keywords.put("block-line-height", AttributeKind.BLOCK_LINE_HEIGHT);
        // Here max-height is a keyword value of this property with its own code, not the
        // max-height property.
        keywords.put("max-height", AttributeKind.MAX_HEIGHT);
        keywords.put("grid-height", AttributeKind.GRID_HEIGHT);
    }

    @Override
    public String getName() {
        return "line-stacking-strategy";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.LINE_STACKING_STRATEGY;
    }
}
