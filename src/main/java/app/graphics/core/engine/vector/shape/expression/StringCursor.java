package app.graphics.core.engine.vector.shape.expression;

import app.forms.common.runtime.interop.system.core.CharCategory;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class StringCursor {
    private int position;
    private String text;

    public StringCursor(String text) {
        reset(text);
    }

    public void reset(String text) {
        this.text = text == null ? StringUtils2.EMPTY : text;
        position = 0;
    }

    public char charAt(int index) {
        int pos = position + index;
        return pos < text.length()
                       ? text.charAt(pos) : '\u0000';
    }

    public String substring(int start, int end) {
        return StringUtils2.substringRange(text, start, end - start);
    }

    public void advance(int delta) {
        position = MathUtils.minInt(position + delta, text.length());
    }

    public int getPosition() {
        return position;
    }

    public void next() {
        advance(1);
    }

    public void skipWhitespace() {
        while (CharCategory.isWhiteSpace(peek())) {
            next();
        }
    }

    public char peek() {
        return charAt(0);
    }

    public boolean isAtEnd() {
        return position >= text.length();
    }
}
