/*
 * Expands the border-color shorthand into four per-side color descriptors. apply splits the value
 * into its tokens and rejects more than four. It pads a shorter list to exactly four by repeating
 * earlier entries, then passes indexes 0 to 3 to the top, right, bottom and left descriptors with
 * the same importance flag.
 */
package app.forms.style.css.engine.property;

import app.forms.core.collections.ResizableList;
import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.engine.html.css.rules.Stylesheet;

/**
 * The <code>border-color</code> property.
 */
public class BorderColorProperty extends ShorthandProperty {

    @Override
    public String getName() {
        return "border-color";
    }

    @Override
    public void apply(final Stylesheet sheet, final DescriptorHandler handler,
            final ComponentValue value, final boolean important) {
        final ResizableList<ComponentValue> values =
                AbstractLexicalUnit.unlinkAll(value);
        // A fifth token is reported using that token's type, so the error points at the first
        // surplus value.
        if (values.size() > 4) {
            throw ErrorFactory.unexpectedToken(values.get(4).getType());
        }
        // Fill up to four values in top, right, bottom, left order.
        switch (values.size()) {
            case 1:
                values.add(values.get(0));
                values.add(values.get(0));
                values.add(values.get(0));
                break;
            // Two values become [a, b, a, b]: a for top and bottom, b for right and left.
            case 2:
                values.add(values.get(0));
                values.add(values.get(1));
                break;
            // Three values become [a, b, c, b], so left copies right; four values pass through the
            // switch unchanged.
            case 3:
                values.add(values.get(1));
        }
        handler.setDescriptor("border-top-color", values.get(0),
                important);
        handler.setDescriptor("border-right-color", values.get(1),
                important);
        handler.setDescriptor("border-bottom-color", values.get(2),
                important);
        handler.setDescriptor("border-left-color", values.get(3),
                important);
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.VALUE_40;
    }


}
