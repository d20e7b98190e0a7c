/*
 * Describes the page-break-after property: its CSS name, its value-type constant and a static
 * table from its five keyword spellings to AttributeKind codes, filled once at class load and
 * shared by every instance.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class CssPageBreakAfter extends CssPropertyBase {

    private static StringCache<Code> keywords;

    static {
        keywords = new StringCache<>();
        keywords.put("auto", AttributeKind.AUTO);
        keywords.put("always", AttributeKind.ALWAYS);
        keywords.put("avoid", AttributeKind.AVOID);
        // The left and right keywords reuse the general LEFT and RIGHT codes rather than
        // page-specific ones.
        keywords.put("left", AttributeKind.LEFT);
        keywords.put("right", AttributeKind.RIGHT);
    }

    @Override
    public String getName() {
        return "page-break-after";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.PAGE_BREAK_AFTER;
    }
}
