package app.expr.node;

import app.expr.token.ResultType;
import java.util.Map;
import org.json.JSONObject;

/**
 * a node of an expression tree
 *
 */
public interface ExprNode {

    /**
     * @return the textual form of this node
     */
    String getText();

    /**
     * @return the node type
     */
    ResultType getType();

    /**
     * evaluate this node
     * @return the result
     */
    Object evaluate(Map<String, JSONObject> params);
}
