/*
 * Conditional node whose condition and branches are set through three setters before use. Until
 * all three are set, getText and evaluate dereference null fields. Evaluation yields null for a
 * null condition and otherwise evaluates only the chosen branch.
 */
package app.expr.node.op;

import app.expr.node.ExprNode;
import app.expr.node.TernaryExprNode;
import app.expr.token.ResultKind;
import app.expr.token.ResultType;
import java.util.Map;
import org.json.JSONObject;

public class TernaryNode implements TernaryExprNode {

    private ExprNode falseBranch;
    private ExprNode condition;
    private ExprNode trueBranch;

    @Override
    public void setFalseBranch(final ExprNode falseBranch) {
        this.falseBranch = falseBranch;
    }

    @Override
    public void setCondition(final ExprNode condition) {
        this.condition = condition;
    }

    @Override
    public void setTrueBranch(final ExprNode trueBranch) {
        this.trueBranch = trueBranch;
    }

    @Override
    public String getText() {
        // Rebuilds the source form with no spaces, for example "a?b:c".
        return condition.getText() + "?" + trueBranch.getText() + ":" + falseBranch.getText();
    }

    @Override
    public Object evaluate(final Map<String, JSONObject> params) {
        final Object cond = this.condition.evaluate(params);
        if (cond == null) {
            // Evaluated to null
            return null;
        }
        // The condition must be a Boolean, since any other non-null value fails this cast, unlike
        // the truthiness check used by the and/or operators.
        return (Boolean)cond ? this.trueBranch.evaluate(params) : this.falseBranch.evaluate(params);
    }

    @Override
    public String toString() {
        return this.getText();
    }

    @Override
    public ResultType getType() {
        return ResultKind.OPERATOR_RESULT;
    }
}
