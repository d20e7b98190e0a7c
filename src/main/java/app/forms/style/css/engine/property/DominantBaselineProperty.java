/*
 * Defines the dominant-baseline property for the keyword-driven parsing inherited from
 * CssPropertyBase. It supplies the name the property is looked up by and a static table from each
 * accepted identifier to its AttributeKind code. It also supplies the IndexedConstants slot its
 * values belong to.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssPropertyBase;
import app.forms.core.engine.impl.store.StringCache;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;

public class DominantBaselineProperty extends CssPropertyBase {

    private static StringCache<Code> keywords;

    static {

        keywords = new StringCache<Code>();

        // The first group holds auto, use-script, no-change and reset-size, and the block below
        // holds the baseline names; each identifier maps to the AttributeKind constant of the same
        // name.
        keywords.put("auto", AttributeKind.AUTO);
        keywords.put("use-script", AttributeKind.USE_SCRIPT);
        keywords.put("no-change", AttributeKind.NO_CHANGE);
        keywords.put("reset-size", AttributeKind.RESET_SIZE);

        keywords.put("alphabetic", AttributeKind.ALPHABETIC);
        keywords.put("hanging", AttributeKind.HANGING);
        keywords.put("ideographic", AttributeKind.IDEOGRAPHIC);
        keywords.put("mathematical", AttributeKind.MATHEMATICAL);
        keywords.put("central", AttributeKind.CENTRAL);
        keywords.put("middle", AttributeKind.MIDDLE);
        keywords.put("text-after-edge", AttributeKind.TEXT_AFTER_EDGE);
        keywords.put("text-before-edge", AttributeKind.TEXT_BEFORE_EDGE);

    }

    @Override
    public String getName() {
        return "dominant-baseline";
    }

    @Override
    public StringCache<Code> getKeywords() {
        return keywords;
    }

    @Override
    public IndexedConstants getValueType() {
        // Tags parsed values so they are stored under the dominant-baseline slot and not under
        // another property's slot.
        return IndexedConstants.DOMINANT_BASELINE;
    }

}
