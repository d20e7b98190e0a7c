/*
 * Holds a counter name, a separator and an optional style, and renders them as a CSS counters()
 * expression under key 25, like Counter.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.NamedCode;
import app.forms.lib.core.system.text.TextBuilder;

public class Counters extends AbstractCssValue {
    private NamedCode name;
    private NamedCode style;
    private NamedCode separator;

    public Counters(NamedCode name, NamedCode style, NamedCode separator) {
        super((short) 25);
        this.name = name;
        this.style = style;
        this.separator = separator;
    }

    @Override
    public String describe() {
        TextBuilder buffer = new TextBuilder();
        buffer.appendString("counters(");
        buffer.appendString(this.name.name());
        buffer.appendString(", ");
        // The separator has no null check, so it must be set; it is written before the optional
        // style, so a, "." and b give counters(a, ., b).
        buffer.appendString(this.separator.name());
        if (this.style != null) {
            buffer.appendString(", ");
            buffer.appendString(this.style.name());
        }

        buffer.appendString(")");
        return buffer.toString();
    }
}
