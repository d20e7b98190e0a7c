/*
 * Declares text-emphasis-color as a color-parsing property, supplying only its name and a fixed
 * value-type constant; parsing itself comes from the CssColorParser base.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssColorParser;
import app.forms.engine.internal.common.css.IndexedConstants;

/**
 * The <code>text-emphasis-color</code> property.
 */
public class GlyphNames extends CssColorParser {

    @Override
    public String getName() {
        return "text-emphasis-color";
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.VALUE_250;
    }

}
