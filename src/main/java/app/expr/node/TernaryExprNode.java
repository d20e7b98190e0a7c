/*
 * Contract for a conditional node whose condition and two branches are supplied through setters.
 */
package app.expr.node;

public interface TernaryExprNode extends ExprNode {
    void setFalseBranch(ExprNode falseBranch);

    void setCondition(ExprNode condition);

    void setTrueBranch(ExprNode trueBranch);
}
