package app.expr.token;

/**
 * What kind of node an expression node is: an operator, a punctuation token, or one of the
 * result kinds. The parser tells operands from operators by it.
 */
public interface ResultType {
}
