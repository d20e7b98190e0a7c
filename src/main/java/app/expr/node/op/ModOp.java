/*
 * Evaluates left then right and returns null at the first null, so a null left never evaluates the
 * right; otherwise both values must be Numbers and ModEvaluator.mod gives the result.
 */
package app.expr.node.op;

import java.util.Map;

import org.json.JSONObject;

import app.json.template.expression.parser.core.evaluator.ModEvaluator;
import app.expr.token.Operator;

public class ModOp extends BinaryOp {
    public ModOp() {
        super(Operator.MOD);
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        Object left = leftOperand.evaluate(context);
        if (null == left) {
            return null;
        }
        Object right = rightOperand.evaluate(context);
        if (null == right) {
            return null;
        }
        return ModEvaluator.mod((Number) left, (Number) right);
    }
}
