/*
 * Expands the cue shorthand into the two longhands cue-before and cue-after. The component is
 * split into separate values, checked for count, and passed to the handler with the same important
 * flag.
 */
package app.forms.style.css.engine.property;

import app.forms.core.graphics.styling.css.resolvers.ShorthandProperty;
import app.forms.engine.internal.common.css.IndexedConstants;
import app.forms.core.collections.ResizableList;
import app.forms.engine.style.css.parser.AbstractLexicalUnit;
import app.forms.engine.style.css.parser.ComponentValue;
import app.forms.engine.style.css.parser.DescriptorHandler;
import app.forms.engine.style.css.parser.ErrorFactory;
import app.forms.core.engine.html.css.rules.Stylesheet;

public class CueProperty extends ShorthandProperty {
    @Override
    public String getName() {
        return "cue";
    }

    @Override
    public void apply(Stylesheet origin, DescriptorHandler handler, ComponentValue component, boolean important) {
        // The shorthand's values arrive as one linked component; unlinking gives a list that can
        // be counted and indexed.
        ResizableList<ComponentValue> values = AbstractLexicalUnit.unlinkAll(component);
        // At most two values are allowed; with three or more, the error names the third value.
        if (values.size() > 2) {
            throw ErrorFactory.invalidPropertyValue(values.get(2).toString());
        } else {
            // a single value is used for both cue-before and cue-after
            if (values.size() == 1) {
                values.add(values.get(0));
            }
            // For "cue: a b", a goes to cue-before and b to cue-after; for "cue: a", the
            // duplicated a goes to both.
            handler.setDescriptor("cue-before", values.get(0), important);
            handler.setDescriptor("cue-after", values.get(1), important);
        }
    }

    @Override
    public IndexedConstants getValueType() {
        return IndexedConstants.CUE;
    }
}
