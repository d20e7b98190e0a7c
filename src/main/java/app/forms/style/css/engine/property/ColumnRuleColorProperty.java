/*
 * Declares the column-rule-color property by supplying only its name and the COLUMN_RULE_COLOR
 * value type, inheriting all other behaviour from CssColorParser.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.CssColorParser;
import app.forms.engine.internal.common.css.IndexedConstants;

public class ColumnRuleColorProperty extends CssColorParser {
    @Override
    public String getName() {
        return "column-rule-color";
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.COLUMN_RULE_COLOR;
    }
}
