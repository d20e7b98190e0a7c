package app.expr.token;

/**
 * Punctuation markers that live only on the parse stack: an opening parenthesis and the comma
 * that splits function arguments.
 */
public enum Token implements ResultType {
    /**
     * Neither marker is an Operator, yet Operator.isOperatorType counts both. A '-' right after
     * "(" or "," is therefore read as a sign.
     */
    LEFT_PAREN("("),
    COMMA(",");

    private final String text;

    Token(String text) {
        this.text = text;
    }

    public String getText() {
        return text;
    }

    /**
     * True for a punctuation marker. A finished operand list must hold none: one left over means
     * an unbalanced parenthesis or a comma outside a call.
     */
    public static boolean isValue(ResultType type) {
        return type instanceof Token;
    }
}
