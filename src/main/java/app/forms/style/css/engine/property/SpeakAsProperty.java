/*
 * Declares speak-as on KeywordPropertyBase by supplying the property name, the five identifiers it
 * recognises with their AttributeKind codes, and the SPEAK_AS tag. Matching an input token against
 * the table is left to the base class.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class SpeakAsProperty extends KeywordPropertyBase {
    /**
     * Only the static block below writes to this table, so getKeywords hands out one shared table
     * for all instances.
     */
    private static StringCache<Code> keywords;
    static {
        keywords = new StringCache<Code>();
        keywords.put("normal", AttributeKind.NORMAL);
        keywords.put("spell-out", AttributeKind.SPELL_OUT);
        keywords.put("digits", AttributeKind.DIGITS);
        keywords.put("literal-punctuation", AttributeKind.LITERAL_PUNCTUATION);
        keywords.put("no-punctuation", AttributeKind.NO_PUNCTUATION);
    }
    @Override
    public String getName() {
        return "speak-as";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.SPEAK_AS;
    }
}
