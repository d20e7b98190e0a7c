/*
 * Describes the CSS border-top-style longhand through three overrides: its name, the ten
 * line-style keywords it accepts and the constant that tags its values. The parsing itself is
 * inherited from CssPropertyBase, which reads these members.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class BorderTopStyleProperty extends CssPropertyBase {
    /**
     * Every instance shares this table, and the static initializer fills it once before any
     * getKeywords call can return it.
     */
    private static StringCache<Code> keywords;

    static {
        keywords = new StringCache<Code>();
        keywords.put("none", AttributeKind.NONE);
        keywords.put("hidden", AttributeKind.HIDDEN);
        keywords.put("dotted", AttributeKind.DOTTED);
        keywords.put("dashed", AttributeKind.DASHED);
        keywords.put("solid", AttributeKind.SOLID);
        keywords.put("double", AttributeKind.DOUBLE);
        keywords.put("groove", AttributeKind.GROOVE);
        keywords.put("ridge", AttributeKind.RIDGE);
        keywords.put("inset", AttributeKind.INSET);
        keywords.put("outset", AttributeKind.OUTSET);
    }

    @Override
    public String getName() {
        return "border-top-style";
    }

    @Override
    public StringCache<Code> getKeywords() {
        // Returns the shared static table itself, so every instance hands out the same keyword
        // map.
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.BORDER_TOP_STYLE;
    }
}
