/*
 * Defines the zoom property on the keyword-property base, with a name, a value-type constant and a
 * table holding only the auto keyword.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.Code;

/**
 * The <code>zoom</code> property accepts the <code>auto</code> keyword.
 */
public class ZoomProperty extends KeywordPropertyBase {
    private static StringCache<Code> keywords = new StringCache<>();

    static {
        keywords.put("auto", AttributeKind.AUTO);
    }

    @Override
    public String getName() {
        return "zoom";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.ZOOM;
    }
}
