/*
 * Parses opacity directly from the component's type instead of through a keyword map. One type
 * yields INHERIT, two others are turned into a Length, and any other type raises an
 * unexpected-token error.
 */
package app.forms.style.css.engine.property;

import app.forms.core.runtime.model.base.types.AttributeKind;
import app.forms.core.runtime.model.base.types.Code;
import app.forms.layout.style.css.values.Length;
import app.forms.core.graphics.styling.css.resolvers.PropertyBase;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.engine.html.css.rules.Stylesheet;

public class OpacityProperty extends PropertyBase {

    @Override
    public String getName() {
        return "opacity";
    }

    @Override
    public Code parseValue(ComponentValue component, Stylesheet stylesheet) {
        // The component type alone picks the result; no keyword map is consulted.
        switch (component.getType()) {
        // Type 12 yields AttributeKind.INHERIT without reading any number from the component.
        case 12:
            return AttributeKind.INHERIT;
        case 13:
            // The integer value and the float value in the next case are wrapped in a Length with
            // the same short argument, so they differ only in which accessor reads the number.
            return new Length(component.getIntValue(), ((short) 1));
        case 14:
            return new Length(component.getFloatValue(), ((short) 1));
        default:
            // Any other type, including those of keywords other than the inherit case above, is
            // rejected, and the error reports the type number.
            throw ErrorFactory.unexpectedToken(component.getType());
        }
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.OPACITY;
    }
}
