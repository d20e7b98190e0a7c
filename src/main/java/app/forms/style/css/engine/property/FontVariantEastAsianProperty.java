/*
 * Declares font-variant-east-asian with ten keywords: "normal", four JIS variants, "simplified",
 * "traditional", two width keywords and "ruby". The value type is FONT_VARIANT_EAST_ASIAN, and all
 * parsing is inherited from CssPropertyBase.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class FontVariantEastAsianProperty extends CssPropertyBase {
    /**
     * Static and filled once at class load, so all instances share these keyword-to-code entries.
     */
    private static StringCache<Code> valueMap = new StringCache<>();

    static {
        valueMap.put("normal", AttributeKind.NORMAL);
        valueMap.put("jis78", AttributeKind.JIS78);
        valueMap.put("jis83", AttributeKind.JIS83);
        valueMap.put("jis90", AttributeKind.JIS90);
        valueMap.put("jis04", AttributeKind.JIS04);
        valueMap.put("simplified", AttributeKind.SIMPLIFIED);
        valueMap.put("traditional", AttributeKind.TRADITIONAL);
        valueMap.put("full-width", AttributeKind.FULL_WIDTH);
        valueMap.put("proportional-width", AttributeKind.PROPORTIONAL_WIDTH);
        valueMap.put("ruby", AttributeKind.RUBY);
    }

    @Override
    public String getName() {
        return "font-variant-east-asian";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return valueMap;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.FONT_VARIANT_EAST_ASIAN;
    }
}
