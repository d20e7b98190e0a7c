/*
 * Holds a token's text, line, column and a quoted flag; only the text can be read back.
 */
package app.forms.core.runtime.system.content;

public class TokenSpan {
    private int line;
    private String text;
    private int column;
    private boolean quoted;

    public void setText(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    public void setColumn(int column) {
        this.column = column;
    }

    public void setLine(int line) {
        this.line = line;
    }

    public void setQuoted(boolean quoted) {
        this.quoted = quoted;
    }
}
