/*
 * Declares ruby-overhang as a keyword-only property that accepts auto, start, end and none, each
 * mapped to its AttributeKind code. CssPropertyBase does the parsing, using getName, getKeywords
 * and getValueType.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class RubyOverhangProperty extends CssPropertyBase {
    /**
     * Static, so the four entries are built once when the class loads and are shared by all
     * instances.
     */
    private static StringCache<Code> keywords;

    static {
        keywords = new StringCache<Code>();
        keywords.put("auto", AttributeKind.AUTO);
        keywords.put("start", AttributeKind.START);
        keywords.put("end", AttributeKind.END);
        keywords.put("none", AttributeKind.NONE);
    }

    @Override
    public String getName() {
        return "ruby-overhang";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.RUBY_OVERHANG;
    }
}
