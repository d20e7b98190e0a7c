/*
 * Holds a string on a DefaultInstance subtype. The text is set once in the constructor and is only
 * read afterwards.
 */
package app.forms.core.runtime.model.base.types;

import app.forms.common.runtime.interop.system.core.DefaultInstance;

public class TextValue extends DefaultInstance {
    private String text;

    public TextValue(String str) {
        text = str;
    }

    public String getText() {
        return text;
    }
}
