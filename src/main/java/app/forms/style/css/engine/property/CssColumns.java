package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.core.collections.ResizableList;

/**
 * Shorthand that splits its value into column-width and column-count.
 */
public class CssColumns extends ShorthandProperty {

    @Override
    public String getName() {
        return "columns";
    }

    @Override
    public void apply(Stylesheet style, DescriptorHandler contextDeclaration, ComponentValue initialValue, boolean important) {

        // A single integer is the column-count; any other single value is the column-width.
        if (initialValue.getNext() == null) {
            // Only one property 
            // COLUMN_COUNT or COLUMN_WIDTH
            setSubProperty(contextDeclaration, initialValue.getType() == 13 ? "column-count" : "column-width", initialValue, important);
            return;
        }

        ResizableList<ComponentValue> values;

        // Use this order to read a multi-column property 
        // 1- column-width
        // 2- column-count

        // Unlink values
        values = AbstractLexicalUnit.unlinkAll(initialValue);
        // With two or more values the first goes to column-width and the second to column-count;
        // values past the second are ignored.
        setSubProperty(contextDeclaration, "column-width", values.get(0), important);
        setSubProperty(contextDeclaration, "column-count", values.get(1), important);
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.COLUMNS;
    }
}
