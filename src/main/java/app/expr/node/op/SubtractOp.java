/*
 * Evaluates left then right and returns null at the first null, so a null left never evaluates the
 * right; otherwise both values must be Numbers and SubtractEvaluator.subtract gives the result.
 */
package app.expr.node.op;

import java.util.Map;

import org.json.JSONObject;

import app.json.template.expression.parser.core.evaluator.SubtractEvaluator;
import app.expr.token.Operator;

public class SubtractOp extends BinaryOp {

    public SubtractOp() {
        super(Operator.MINUS);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        Object left = leftOperand.evaluate(context);
        if (left == null) {
            return null;
        }
        Object right = rightOperand.evaluate(context);
        if (right == null) {
            return null;
        }

        return SubtractEvaluator.subtract((Number) left, (Number) right);
    }
}
