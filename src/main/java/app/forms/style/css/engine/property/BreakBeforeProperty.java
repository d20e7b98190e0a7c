/*
 * Defines the break-before property: its name, its value-type constant and a static keyword table
 * mapping thirteen accepted keywords to their codes.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.core.runtime.model.base.types.Code;

public class BreakBeforeProperty extends CssPropertyBase {
    /**
     * Shared by all instances and populated once by the static block below, which runs after this
     * initializer because it appears later in the class.
     */
    private static StringCache<Code> keywords = new StringCache<>();

    @Override
    public String getName() {
        return "break-before";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.BREAK_BEFORE;
    }

    static {
        keywords.put("auto", AttributeKind.AUTO);
        keywords.put("avoid", AttributeKind.AVOID);
        keywords.put("always", AttributeKind.ALWAYS);
        keywords.put("page", AttributeKind.PAGE);
        keywords.put("left", AttributeKind.LEFT);
        keywords.put("right", AttributeKind.RIGHT);
        keywords.put("recto", AttributeKind.RECTO);
        keywords.put("verso", AttributeKind.VERSO);
        keywords.put("column", AttributeKind.COLUMN);
        keywords.put("region", AttributeKind.REGION);
        // The hyphenated avoid-page, avoid-column and avoid-region keys map to codes of their own
        // rather than combining avoid with another keyword.
        keywords.put("avoid-page", AttributeKind.AVOID_PAGE);
        keywords.put("avoid-column", AttributeKind.AVOID_COLUMN);
        keywords.put("avoid-region", AttributeKind.AVOID_REGION);
    }
}
