/*
 * Declares the column-width property on KeywordPropertyBase, with "auto" as its only keyword and
 * COLUMN_WIDTH as its value type.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;

public class ColumnWidthProperty extends KeywordPropertyBase {
    /**
     * Filled once in the static block below and shared by all instances; callers of getKeywords
     * receive this same object.
     */
    private static StringCache<Code> valueMap = new StringCache<>();

    static {
        valueMap.put("auto", AttributeKind.AUTO);
    }

    @Override
    public String getName() {
        return "column-width";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return valueMap;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.COLUMN_WIDTH;
    }
}
