/*
 * Declares the column-span property, which accepts the keywords "none" and "all" on top of
 * whatever CssPropertyBase handles, and reports the COLUMN_SPAN value type.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class ColumnSpanProperty extends CssPropertyBase {
    /**
     * Static, so one map is filled once at class load and shared by every instance.
     */
    private static StringCache<Code> valueMap = new StringCache<>();

    static {
        valueMap.put("none", AttributeKind.NONE);
        valueMap.put("all", AttributeKind.ALL);
    }

    @Override
    public String getName() {
        return "column-span";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return valueMap;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.COLUMN_SPAN;
    }
}
