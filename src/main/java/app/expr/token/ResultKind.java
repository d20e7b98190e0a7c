package app.expr.token;

/**
 * Node types of the operand nodes: literals, keywords, properties, function calls and the
 * results of combined operators.
 */
public enum ResultKind implements ResultType {
    /**
     * Every ResultKind counts as an operand for Operator.isOperatorType, so a '-' after any of
     * these is subtraction.
     */
    OPERATOR_RESULT,
    STRING,
    NUMBER,
    CONSTANT,
    PROPERTY,
    METHOD
}
