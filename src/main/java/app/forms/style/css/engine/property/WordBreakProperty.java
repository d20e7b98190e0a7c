package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.style.css.engine.values.CssValue;

/**
 * The word-break property; it accepts only normal, keep-all and break-all.
 */
public class WordBreakProperty extends CssPropertyBase {
    /**
     * Static and filled once when the class loads, so every instance reads the same table.
     */
    private static StringCache<CssValue> keywords = new StringCache<>();

    @Override
    public String getName() {
        return "word-break";
    }

    @Override
    public StringCache<CssValue> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.WORD_BREAK;
    }

    static {
        keywords.put("normal", ValueConstants.NORMAL);
        keywords.put("keep-all", ValueConstants.KEEP_ALL);
        keywords.put("break-all", ValueConstants.BREAK_ALL);
    }
}
