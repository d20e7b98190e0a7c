package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.collections.ResizableList;

/**
 * Shorthand for the four padding sides, expanded from 1 to 4 values.
 */
public class CssPadding extends ShorthandProperty {

    @Override
    public String getName() {
        return "padding";
    }

    @Override
    public void apply(Stylesheet style, DescriptorHandler contextDeclaration, ComponentValue initialValue, boolean important) {

        // Use this order to read a 1- 4 values notation property: top right bottom left
        ResizableList<ComponentValue> values;

        // Unlink all values
        values = AbstractLexicalUnit.unlinkAll(initialValue);

        // Missing sides are filled by appending copies: e.g. "1px 2px" becomes top 1px, right 2px,
        // bottom 1px, left 2px.
        switch (values.size()) {
            case 1:
                // Assume 4 values (all identical to top)
                values.add(values.get(0));
                values.add(values.get(0));
                values.add(values.get(0));
                break;
            case 2:
                // Assume 4 values (bottom is identical to top, left to right)
                values.add(values.get(0));
                values.add(values.get(1));
                break;
            case 3:
                // Assume 4 values (at left is identical to right)
                values.add(values.get(1));
                break;
            default:
        }

        // Lists of 1 to 3 values are padded to exactly 4 above, so only input with more than 4
        // values reaches this; the fifth value is reported.
        if (values.size() > 4) {
            // Invalid number of values
            throw ErrorFactory.invalidPropertyValue(values.get(4).toString());

        }

        // apply values
        contextDeclaration.setDescriptor("padding-top", values.get(0), important);
        contextDeclaration.setDescriptor("padding-right", values.get(1), important);
        contextDeclaration.setDescriptor("padding-bottom", values.get(2), important);
        contextDeclaration.setDescriptor("padding-left", values.get(3), important);
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.PADDING;
    }
}
