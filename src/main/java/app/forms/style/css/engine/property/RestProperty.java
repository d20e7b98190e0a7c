/*
 * Expands the rest shorthand into its two longhands, rest-before and rest-after. It hands one or
 * two component values to setSubProperty and passes the same importance flag to both calls.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.core.engine.html.css.rules.Stylesheet;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.core.collections.ResizableList;

/**
 * The 'rest' shorthand property.
 */
public class RestProperty extends ShorthandProperty {
    @Override
    public String getName() {
        return "rest";
    }

    @Override
    public void apply(Stylesheet context, DescriptorHandler handler, ComponentValue v, boolean important) {
        // Two values set 'rest-before' and 'rest-after' separately; a single value sets both.
        if (v.getNext() != null) {
            // Because getNext() was non-null, the list holds at least two entries, so indices 0
            // and 1 exist; for input like "a b c" only a and b are used.
            ResizableList<ComponentValue> values = AbstractLexicalUnit.unlinkAll(v);

            setSubProperty(handler, "rest-before", values.get(0), important);
            setSubProperty(handler, "rest-after", values.get(1), important);

        } else {
            // With one value, both sub-properties receive the same ComponentValue object.
            setSubProperty(handler, "rest-before", v, important);
            setSubProperty(handler, "rest-after", v, important);
        }
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.REST;
    }
}
