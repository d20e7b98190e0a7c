/*
 * Turns a flat list of nodes into one expression tree. The list is checked node by node, then
 * binary operators are merged into BinaryOp nodes in passes from precedence 5 down to 1, and
 * finally question-mark and colon tokens are folded into ternary nodes from the right. Merge
 * errors report the text of f before index i; structural errors throw IllegalStateException.
 */
package app.json.template.expression.parser.core;

import java.util.Deque;
import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;

import app.expr.token.Operator;
import app.expr.token.ResultType;
import app.expr.token.Token;
import app.expr.node.ExprNode;
import app.expr.node.TernaryExprNode;
import app.expr.node.op.AdditionOperator;
import app.expr.node.op.AndOperator;
import app.expr.node.op.BinaryOp;
import app.expr.node.op.DivisionOperator;
import app.expr.node.op.EqualOperator;
import app.expr.node.op.GreaterEqualOperator;
import app.expr.node.op.GreaterThanOperator;
import app.expr.node.op.LessEqualOperator;
import app.expr.node.op.LessThanOp;
import app.expr.node.op.ModOp;
import app.expr.node.op.MultiplicationOperator;
import app.expr.node.op.NotEqualOperator;
import app.expr.node.op.OrOperator;
import app.expr.node.op.SubtractOp;
import app.expr.node.op.TernaryNode;

public class ExpressionParser {


    public static ExprNode parse(List<ExprNode> expression, String f, int i) {
        checkOperands(expression, f, i);
        Deque<ExprNode> expressionNode = applyOperators(expression, f, i);
        expressionNode = foldTernary(expressionNode);
        // Anything but one node means the pieces did not join: [a, b] with no operator passes
        // every step unchanged and leaves two nodes, and an empty list leaves none.
        if (expressionNode.size() != 1) {
            throw new IllegalStateException();
        }
        return expressionNode.getFirst();
    }

    /**
     * 按优先级从高到低，每一轮从左到右扫描并合并运算符
     */
    private static Deque<ExprNode> applyOperators(List<ExprNode> expression, String f, int i) {
        Deque<ExprNode> deque = new LinkedList<>(expression);
        // Example, if MINUS has precedence p within 1 to 5: on pass p, [a, -, b, -, c] gives [a,
        // -], then Sub(a,b) when b arrives, then Sub(Sub(a,b),c), so equal-level operators group
        // to the left. Operators of another level are copied through unchanged.
        int prec = 5;
        while (prec > 0) {
            Deque<ExprNode> temp = new LinkedList<>();
            for (ExprNode token : deque) {
                boolean b = !temp.isEmpty() && Operator.isOperator(temp.peekLast().getType());
                if (b && ((Operator) temp.peekLast().getType()).precedence() == prec) {

                    // token为新的rightOperand
                    ExprNode operatorType = temp.pollLast();
                    ExprNode left = temp.pollLast();
                    // An operator token on either side means two operators are adjacent, as in a +
                    // * b, and is rejected with the prefix of f before index i.
                    if (Operator.isOperator(left.getType()) || Operator.isOperator(token.getType())) {
                        throw new IllegalArgumentException(f.substring(0, i));
                    }
                    temp.addLast(createOperator(left, operatorType, token));
                } else {
                    temp.addLast(token);
                }
            }
            prec--;
            deque = temp;
        }
        return deque;
    }


    /**
     * Builds the BinaryOp subclass for the operator token's kind and wires left and right into it;
     * the operator token itself is dropped.
     */
    private static ExprNode createOperator(ExprNode left, ExprNode cur, ExprNode right) {

        BinaryOp operator;
        switch ((Operator) cur.getType()) {
            case MINUS:
                operator = new SubtractOp();
                break;
            case PLUS:
                operator = new AdditionOperator();
                break;
            case MULTI:
                operator = new MultiplicationOperator();
                break;
            case DIVISION:
                operator = new DivisionOperator();
                break;
            case MOD:
                operator = new ModOp();
                break;
            case EQ:
                operator = new EqualOperator();
                break;
            case NOT_EQ:
                operator = new NotEqualOperator();
                break;
            case GT:
                operator = new GreaterThanOperator();
                break;
            case GT_EQ:
                operator = new GreaterEqualOperator();
                break;
            case LT:
                operator = new LessThanOp();
                break;
            case LT_EQ:
                operator = new LessEqualOperator();
                break;
            case DOUBLE_AMP:
                operator = new AndOperator();
                break;
            case DOUBLE_BAR:
                operator = new OrOperator();
                break;

            // Kinds not listed above, such as QUESTION or COLON, fail here with the kind's text as
            // message.
            default:
                throw new UnsupportedOperationException(cur.getType().toString());
        }
        // 节点连接
        operator.setLeftOperand(left);
        operator.setRightOperand(right);
        return operator;
    }

    //null、false和负数视为false,否则为true
    public static boolean isTruthy(Object o) {
        // Besides null, only Boolean false and Numbers below zero after float conversion are
        // falsy: 0, 0.0, NaN, strings and any other object count as true.
        if (o == null) {
            return false;
        } else if (o instanceof Boolean && !((Boolean) o)) {
            return false;
        } else if (o instanceof Number && ((Number) o).floatValue() < 0) {
            return false;
        } else {
            return true;
        }
    }

    /**
     * 三目运算符折叠
     */
    private static Deque<ExprNode> foldTernary(Deque<ExprNode> deque) {
        Deque<ExprNode> result = new LinkedList<>();
        // Walks from the right and prepends, so a node meeting a QUESTION at the front is the
        // condition. Example: [c1, ?, a, :, c2, ?, b, :, d] first folds c2 ? b : d, which becomes
        // c1's false branch.
        for (Iterator<ExprNode> it = deque.descendingIterator(); it.hasNext(); ) {
            ExprNode token = it.next();
            if (!result.isEmpty() && result.peekFirst().getType() == Operator.QUESTION) {
                //question
                result.pollFirst();
                //truebranch
                ExprNode ternaryOperand1 = result.pollFirst();
                // Fewer than two nodes after the question mark yields null here and fails on getType.
                ExprNode prev = result.pollFirst();

                if (prev.getType() != Operator.COLON) {
                    throw new IllegalStateException();
                }
                //falsebranch
                ExprNode ternaryFalseNode = result.pollFirst();

                TernaryExprNode ternaryExprNode = new TernaryNode();
                ternaryExprNode.setCondition(token);
                ternaryExprNode.setTrueBranch(ternaryOperand1);
                ternaryExprNode.setFalseBranch(ternaryFalseNode);

                result.addFirst(ternaryExprNode);
            } else {
                result.addFirst(token);
            }
        }
        return result;
    }


    /**
     * Throws with the prefix of f before index i as soon as any node's type is one Token.isValue
     * accepts; an empty list passes.
     */
    private static void checkOperands(List<ExprNode> expression, String f, int i) {
        for (ExprNode node : expression) {
            ResultType type = node.getType();
            if (Token.isValue(type)) {
                throw new IllegalArgumentException(f.substring(0, i));
            }
        }
    }
}
