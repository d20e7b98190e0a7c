/*
 * Declares the text-underline-position property on the base property class. A shared static table
 * maps five lowercase keywords to attribute codes, and the overrides expose the property name,
 * that table and a fixed value-type constant.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

/**
 * The <code>text-underline-position</code> property.
 */
public class ByteStream extends CssPropertyBase {

    /**
     * One table per class, filled once in the static block and returned by every getKeywords call,
     * so all instances share it.
     */
    private static StringCache<Code> keywords
            = new StringCache<Code>();

    static {
        keywords.put("auto", AttributeKind.AUTO);
        keywords.put("alphabetic", AttributeKind.ALPHABETIC);
        keywords.put("below", AttributeKind.BELOW);
        keywords.put("left", AttributeKind.LEFT);
        keywords.put("right", AttributeKind.RIGHT);
    }

    @Override
    public String getName() {
        return "text-underline-position";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.VALUE_261;
    }


}
