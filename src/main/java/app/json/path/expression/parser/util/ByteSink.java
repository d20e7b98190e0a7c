package app.json.path.expression.parser.util;

/** Character classes the expression rules scan by. */
public final class ByteSink {
    private static final String OPERATOR_CHARS = "+-*/%=!<>&|?:";

    private ByteSink() {
    }

    public static boolean isWhitespace(char c) {
        return Character.isWhitespace(c);
    }

    public static boolean isLetter(char c) {
        return Character.isLetter(c);
    }

    public static boolean isDigit(char c) {
        // Only ASCII 0 to 9 count here, while isLetter accepts any Unicode letter.
        return c >= '0' && c <= '9';
    }

    /** True for a character that can start an operator symbol. */
    public static boolean isOperatorChar(char c) {
        return OPERATOR_CHARS.indexOf(c) >= 0;
    }
}
