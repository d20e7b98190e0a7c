/*
 * Declares the speech-rate property on top of the keyword base class. Seven rate keywords map to
 * attribute codes, and parseValue narrows the base parse by refusing length results whose key is
 * not 1.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.runtime.core.system.ByteStream;
import app.forms.layout.style.css.values.Length;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.NamedCode;

/**
 * The <code>speech-rate</code> property.
 */
public class SpeechRateProperty extends KeywordPropertyBase {

    /**
     * Shared by all instances, filled once by the static block below and returned unchanged from
     * getKeywords.
     */
    private static StringCache<Code> keywords
            = new StringCache<Code>();

    static {
        keywords.put("x-slow", AttributeKind.X_SLOW);
        keywords.put("slow", AttributeKind.SLOW);
        keywords.put("medium", AttributeKind.MEDIUM);
        keywords.put("fast", AttributeKind.FAST);
        keywords.put("x-fast", AttributeKind.X_FAST);
        keywords.put("faster", AttributeKind.FASTER);
        keywords.put("slower", AttributeKind.SLOWER);
    }

    @Override
    public String getName() {
        return "speech-rate";
    }

    @Override
    public Code parseValue(final ComponentValue value,
            final Stylesheet sheet) {
        // The base parse runs first, so any error it raises comes before the length check.
        Code code = super.parseValue(value, sheet);
        // A Length result passes only when its key equals 1. Any other key raises an
        // unexpected-token error naming the original value's type, while results that are not a
        // Length are returned untouched.
        if (app.forms.core.util.base.Coercions.isInstanceOf(code, Length.class) &&
                ((NamedCode) code).getKey() != 1) {
            throw ErrorFactory.unexpectedToken(value.getType());
        }
        return code;
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.VALUE_235;
    }


}
