/*
 * Defines the border-collapse property by supplying its name, its value-type constant and a shared
 * keyword table that maps its two accepted keywords to their codes.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.Code;

public class BorderCollapseProperty extends CssPropertyBase {
    /**
     * One table shared by every instance, filled once at class initialization by the static block.
     */
    private static StringCache<Code> keywords = new StringCache<>();

    @Override
    public String getName() {
        return "border-collapse";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.BORDER_COLLAPSE;
    }

    static {
        keywords.put("collapse", AttributeKind.COLLAPSE);
        keywords.put("separate", AttributeKind.SEPARATE);
    }
}
