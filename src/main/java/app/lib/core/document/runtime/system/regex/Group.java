package app.lib.core.document.runtime.system.regex;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class Group {

    private String text;
    private int start;
    private int end;

    Group(String text) {
        this(text, 0, 0);
    }

    Group(String text, int start, int length) {
        this.text = text;
        // The start is always 0 whatever is passed, so text is taken from offset 0 to length.
        this.start = 0;
        this.end = length;
    }

    public String getText() {
        // A null text reads as empty rather than failing.
        if (text == null) {
            return StringUtils2.EMPTY;
        } else {
            return StringUtils2.substringRange(text, start, end);
        }
    }

    @Override
    public String toString() {
        return getText();
    }
}
