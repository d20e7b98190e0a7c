/*
 * Unchecked exception for an expression that cannot be parsed, keeping the cause.
 */
package template.expression;

/**
 * 表达式解析异常; message 包含原表达式.
 */
public class ExpressionParseException extends RuntimeException {
    public ExpressionParseException(String source, Throwable cause) {
        super("Unable to parse expression:" + source, cause);
    }
}
