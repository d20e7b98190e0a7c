/*
 * Combines a first CSS value and an optional second one into a single shorthand value with type
 * code 31. Its text starts with the first value's text and adds the second's text when a second
 * value is present.
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.Code;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Represents a shorthand.
 */
public class Shorthand extends AbstractCssValue {
    private Code first;
    private Code second;

    public Shorthand(final Code first, final Code second) {
        super((short) 31);
        this.first = first;
        this.second = second;
    }

    public static Shorthand of(final Code first, final Code second) {
        return new Shorthand(first, second);
    }

    @Override
    public String describe() {
        final TextBuilder sb = new TextBuilder();
        sb.appendString(first.describe());
        // A null second is skipped, so the result is then exactly first.describe(); first has no
        // such check and must be non-null.
        if (second != null) sb.appendString(StringUtils2.concatAll(" ", second.describe()));
        return sb.toString();
    }
}
