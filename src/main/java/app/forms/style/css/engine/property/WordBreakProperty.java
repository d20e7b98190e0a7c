/*
 * Defines the word-break property by giving its name, its value-type constant and a static keyword
 * table for normal, keep-all and break-all.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.Code;

public class WordBreakProperty extends CssPropertyBase {
    /**
     * Filled once when the class is initialized and shared by every instance; getKeywords hands
     * out this same table.
     */
    private static StringCache<Code> keywords = new StringCache<>();

    @Override
    public String getName() {
        return "word-break";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.WORD_BREAK;
    }

    static {
        keywords.put("normal", AttributeKind.NORMAL);
        keywords.put("keep-all", AttributeKind.KEEP_ALL);
        keywords.put("break-all", AttributeKind.BREAK_ALL);
    }
}
