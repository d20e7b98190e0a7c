package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.style.css.engine.values.CssValue;

/**
 * The break-before property; it accepts only the keywords registered in the static block.
 */
public class BreakBeforeProperty extends CssPropertyBase {
    /**
     * Shared by all instances and filled once when the class loads.
     */
    private static StringCache<CssValue> keywords = new StringCache<>();

    @Override
    public String getName() {
        return "break-before";
    }

    @Override
    public StringCache<CssValue> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.BREAK_BEFORE;
    }

    static {
        keywords.put("auto", ValueConstants.AUTO);
        keywords.put("avoid", ValueConstants.AVOID);
        keywords.put("always", ValueConstants.ALWAYS);
        keywords.put("page", ValueConstants.PAGE);
        keywords.put("left", ValueConstants.LEFT);
        keywords.put("right", ValueConstants.RIGHT);
        keywords.put("recto", ValueConstants.RECTO);
        keywords.put("verso", ValueConstants.VERSO);
        keywords.put("column", ValueConstants.COLUMN);
        keywords.put("region", ValueConstants.REGION);
        keywords.put("avoid-page", ValueConstants.AVOID_PAGE);
        keywords.put("avoid-column", ValueConstants.AVOID_COLUMN);
        keywords.put("avoid-region", ValueConstants.AVOID_REGION);
    }
}
