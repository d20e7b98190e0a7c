/*
 * Holds a counter name and an optional style, and renders them as a CSS counter() expression; the
 * key is fixed at 25, the same as Counters.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.NamedCode;
import app.forms.lib.core.system.text.TextBuilder;

public class Counter extends AbstractCssValue {
    private NamedCode name;
    private NamedCode style;

    public Counter(NamedCode name, NamedCode style) {
        super((short) 25);
        this.name = name;
        this.style = style;
    }

    @Override
    public String describe() {
        TextBuilder buffer = new TextBuilder();
        buffer.appendString("counter(");
        buffer.appendString(this.name.name());
        // A null style is left out, so a name of a gives counter(a), and a style of b gives
        // counter(a, b).
        if (this.style != null) {
            buffer.appendString(", ");
            buffer.appendString(this.style.name());
        }

        buffer.appendString(")");
        return buffer.toString();
    }
}
