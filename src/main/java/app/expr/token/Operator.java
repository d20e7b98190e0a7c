package app.expr.token;

/**
 * Operators of the expression language with their symbols and precedence (5 binds tightest;
 * '?' and ':' have 0 and are folded into a conditional after the binary operators).
 */
public enum Operator implements ResultType {
    MULTI("*", 5),
    DIVISION("/", 5),
    MOD("%", 5),
    PLUS("+", 4),
    MINUS("-", 4),
    GT(">", 3),
    GT_EQ(">=", 3),
    LT("<", 3),
    LT_EQ("<=", 3),
    EQ("==", 3),
    NOT_EQ("!=", 3),
    DOUBLE_AMP("&&", 2),
    DOUBLE_BAR("||", 1),
    QUESTION("?", 0),
    COLON(":", 0);

    private final String text;
    /**
     * A higher value binds tighter: in 1 + 2 * 3, MULTI (5) is applied before PLUS (4).
     */
    private final int precedence;

    Operator(String text, int precedence) {
        this.text = text;
        this.precedence = precedence;
    }

    public String getText() {
        return text;
    }

    public int precedence() {
        return precedence;
    }

    /** The operator written as symbol, or null when no operator has that symbol. */
    public static Operator fromSymbol(String symbol) {
        // The match must be exact, so ">" never matches ">=". Symbols are unique, so at most one
        // constant fits.
        for (Operator operator : values()) {
            if (operator.text.equals(symbol)) {
                return operator;
            }
        }
        return null;
    }

    /**
     * True only for operators. Punctuation Tokens give false here, unlike isOperatorType.
     */
    public static boolean isOperator(ResultType type) {
        return type instanceof Operator;
    }

    /**
     * True where the next item must start an operand: after an operator or a punctuation marker
     * (so a '-' there is the sign of a number).
     */
    public static boolean isOperatorType(ResultType type) {
        // ResultKind values are operands, so a '-' after one of them is subtraction, while after
        // '(' or ',' it is a sign.
        return type instanceof Operator || type instanceof Token;
    }
}
