/*
 * Represents the CSS inherit keyword under key 0; describe always returns "inherit".
 */
package app.forms.layout.style.css.values;

import app.forms.core.runtime.model.base.types.Code;

public class Inherit extends Code {
    public Inherit() {
        super((short) 0);
    }

    @Override
    public String describe() {
        return "inherit";
    }
}
