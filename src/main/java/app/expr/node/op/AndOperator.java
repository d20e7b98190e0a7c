/*
 * Logical and over two operands, each judged by ExpressionParser.isTruthy. The result is always a
 * Boolean, and because Java's && short-circuits, the right operand is evaluated only when the left
 * is truthy.
 */
package app.expr.node.op;

import app.json.template.expression.parser.core.ExpressionParser;
import app.expr.token.Operator;
import java.util.Map;
import org.json.JSONObject;

/**
 * models the logical operation of 'and'
 *
 */
public class AndOperator extends BinaryOp {
    public AndOperator() {
        super(Operator.DOUBLE_AMP);
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> params) {
        return ExpressionParser.isTruthy(leftOperand.evaluate(params))
                && ExpressionParser.isTruthy(rightOperand.evaluate(params));
    }

    @Override
    public String toString() {
        return getText();
    }
}
