/*
 * Base for two-operand nodes: a subclass fixes its operator kind through the constructor, the
 * parser fills both operand slots through the setters, and the subclass supplies evaluate.
 */
package app.expr.node.op;

import app.expr.token.Operator;
import app.expr.token.ResultKind;
import app.expr.token.ResultType;
import app.expr.node.ExprNode;

/**
 * Base for binary operators; both operands must be set before getText or evaluate,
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
    public String getText() {
        // Joins the three texts with no spaces or parentheses, so a nested tree renders flat and
        // its grouping is not visible.
        return leftOperand.getText() + operatorType.getText() + rightOperand.getText();
    }

    @Override
    public ResultType getType() {
        // Every subclass reports this same kind, whatever its operator.
        return ResultKind.OPERATOR_RESULT;
    }

    @Override
    public String toString() {
        return getText();
    }

    public void setRightOperand(ExprNode rightOperand) {
        this.rightOperand = rightOperand;
    }
}
