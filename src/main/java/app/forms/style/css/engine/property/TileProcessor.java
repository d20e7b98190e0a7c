/*
 * Parses border-image-width as a list. Each component value in the linked chain is parsed on its
 * own by KeywordPropertyBase, where auto is the only keyword. The results are collected into a
 * CodeList, which is returned as a single Code.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.KeywordPropertyBase;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.core.runtime.model.base.types.CodeList;

/**
 * The 'border-image-width' property; each component of the value is computed separately.
 */
public class TileProcessor extends KeywordPropertyBase {
    private static StringCache<Code> keywords;

    static {
        keywords = new StringCache<Code>();
        keywords.put("auto", AttributeKind.AUTO);
    }

    @Override
    public String getName() {
        return "border-image-width";
    }

    @Override
    public Code parseValue(ComponentValue v, Stylesheet context) {
        // Follows the chain through getNext. For input like "1 auto 2" the list gets three entries
        // in the same order, and a null starting value skips the loop and returns an empty list.
        CodeList codes = new CodeList();

        while (v != null) {
            codes.add(super.parseValue(v, context));
            v = v.getNext();
        }

        return codes;
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.BORDER_IMAGE_WIDTH;
    }
}
