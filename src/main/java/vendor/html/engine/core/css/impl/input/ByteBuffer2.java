package vendor.html.engine.core.css.impl.input;

import app.forms.core.engine.impl.base.css.AuthParams;
import vendor.html.engine.core.css.impl.lexer.CssLexer;

import java.util.ArrayList;
import java.util.List;

/**
 * All tokens of a CSS text, read from the lexer at once, each numbered by its position.
 */
public class ByteBuffer2 {
    private final List<AuthParams> tokens = new ArrayList<>();

    public ByteBuffer2(CssLexer lexer) {
        AuthParams token;
        // Reads until the lexer returns null, so the lexer is used up when construction finishes.
        while ((token = lexer.nextToken()) != null) {
            tokens.add(token);
        }
    }

    public int size() {
        return tokens.size();
    }

    /** The token at index, or null past the end. */
    public AuthParams get(int index) {
        // Negative indexes also give null, so callers can look around a position without bounds
        // checks.
        return index >= 0 && index < tokens.size() ? tokens.get(index) : null;
    }
}
