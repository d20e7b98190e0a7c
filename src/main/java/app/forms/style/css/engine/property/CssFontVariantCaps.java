/*
 * Describes the font-variant-caps property: its CSS name, its value-type constant and a static
 * table mapping each of its seven keyword spellings to an AttributeKind code. The table is built
 * once at class load, and getKeywords hands out that same shared instance.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class CssFontVariantCaps extends CssPropertyBase {

    private static StringCache<Code> keywords;

    static {
        keywords = new StringCache<>();
        keywords.put("normal", AttributeKind.NORMAL);
        keywords.put("small-caps", AttributeKind.SMALL_CAPS);
        keywords.put("all-small-caps", AttributeKind.ALL_SMALL_CAPS);
        keywords.put("petite-caps", AttributeKind.PETITE_CAPS);
        keywords.put("all-petite-caps", AttributeKind.ALL_PETITE_CAPS);
        keywords.put("unicase", AttributeKind.UNICASE);
        keywords.put("titling-caps", AttributeKind.TITLING_CAPS);
    }

    @Override
    public String getName() {
        return "font-variant-caps";
    }

    /**
     * Returns the static table itself, not a copy, so anything added to it applies to every
     * instance.
     */
    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.FONT_VARIANT_CAPS;
    }
}
