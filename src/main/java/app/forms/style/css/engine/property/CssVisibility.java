/*
 * Describes the visibility property: its CSS name, its value-type constant and a static table from
 * the keywords visible, hidden and collapse to AttributeKind codes.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class CssVisibility extends CssPropertyBase {

    private static StringCache<Code> keywords;

    static {
        // The table is built once at class load and shared; getKeywords returns this instance
        // rather than a copy.
        keywords = new StringCache<>();
        keywords.put("visible", AttributeKind.VISIBLE);
        keywords.put("hidden", AttributeKind.HIDDEN);
        keywords.put("collapse", AttributeKind.COLLAPSE);
    }

    @Override
    public String getName() {
        return "visibility";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.VISIBILITY;
    }
}
