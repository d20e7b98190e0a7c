package app.expr.node.op;

import app.json.template.expression.parser.model.Operator;
import app.json.template.expression.parser.model.ResultKind;
import app.json.template.expression.parser.model.ResultType;
import app.expr.node.ExprNode;

/**
 * Base for binary operators; both operands must be set before toExpressionString or evaluate,
 * otherwise they are null.
 */
public abstract class BinaryOp implements ExprNode {
    protected ExprNode leftOperand;
    protected ExprNode rightOperand;
    protected Operator operatorType;

    protected BinaryOp(Operator operatorType) {
        this.operatorType = operatorType;
    }

    public void setLeftOperand(ExprNode leftOperand) {
        this.leftOperand = leftOperand;
    }

    @Override
    public String toExpressionString() {
        // No parentheses or spaces are added, so nesting is not visible in the output, e.g.
        // "a+b*c".
        return leftOperand.toExpressionString() + operatorType.symbol() + rightOperand.toExpressionString();
    }

    @Override
    public ResultType getType() {
        // Every binary operator reports the same result kind regardless of the operator.
        return ResultKind.OPERATOR_RESULT;
    }

    @Override
    public String toString() {
        return toExpressionString();
    }

    public void setRightOperand(ExprNode rightOperand) {
        this.rightOperand = rightOperand;
    }
}
