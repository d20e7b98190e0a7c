/*
 * Parses the richness property by letting the base class parse the value and then range-checking
 * the result. A null cast result is returned as null without checks; a non-null one must have key
 * 1 and a weight from 0 to 100 inclusive, otherwise an invalid-value error is thrown.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.PropertyBase;
import app.forms.layout.style.css.values.AbstractCssValue;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.core.runtime.model.base.types.Code;

/**
 * The <code>richness</code> property.
 */
public class RichnessProperty extends PropertyBase {
    @Override
    public String getName() {
        return "richness";
    }

    @Override
    public Code parseValue(ComponentValue targetValue,
                                                    Stylesheet ownerSheet) {
        AbstractCssValue computedValue = Conversions.castNullable(
                super.parseValue(targetValue, ownerSheet),
                AbstractCssValue.class);
        if (computedValue != null) {
            // Only a single value within 0..100 is accepted
            if (computedValue.getKey() != 1) {
                throw ErrorFactory.invalidPropertyValue(computedValue.describe());
            }
            float weight = computedValue.weightOf((short) 1);
            // Both bounds are inclusive: a weight of 0 or 100 passes, while 100.5 or -1 throws.
            if (weight < 0 || weight > 100) {
                throw ErrorFactory.
                        invalidPropertyValue(computedValue.describe());
            }
        }
        // The base class's parsed value is returned as is; nothing is clamped or converted.
        return computedValue;
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.RICHNESS;
    }
}
