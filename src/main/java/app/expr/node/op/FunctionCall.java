/*
 * Holds a function name and its argument nodes, renders them as call text, and evaluates by
 * computing each argument in order with the same context, then invoking the dispatcher entry found
 * for the name.
 */
package app.expr.node.op;

import java.util.Map;

import org.json.JSONObject;

import template.expression.FunctionDispatcher;
import jsonpath.parser.MethodResult;
import app.expr.token.ResultKind;
import app.expr.token.ResultType;
import app.expr.node.ExprNode;

public class FunctionCall implements ExprNode {

    private MethodResult call;
    private ExprNode[] arguments;
    private String functionName;

    public FunctionCall(String functionName) {
        this.functionName = functionName;
    }

    public void setArguments(ExprNode[] arguments) {
        this.arguments = arguments;
    }

    @Override
    public String getText() {
        StringBuilder builder = new StringBuilder();
        builder.append(functionName);
        builder.append("(");
        if (arguments != null && arguments.length > 0) {
            for (ExprNode argument : arguments) {
                builder.append(argument.getText()).append(",");
            }
        }
        builder.append(")");
        return builder.toString();
    }

    @Override
    public Object evaluate(Map<String, JSONObject> context) {
        call = new MethodResult();
        call.setMethodName(functionName);
        // Arguments must be set before evaluation, even as an empty array; a null slot stays null
        // in parameters, so argument positions are kept.
        Object[] parameters = new Object[arguments.length];
        for (int i = 0; i < arguments.length; i++) {
            if (arguments[i] != null) {
                parameters[i] = arguments[i].evaluate(context);
            }
        }
        call.setArgs(parameters);
        // The dispatcher gets the context entry under "default_key", which is null when the map
        // has no such key.
        return FunctionDispatcher.forName(functionName).invoke(context.get("default_key"), parameters);
    }

    @Override
    public ResultType getType() {
        return ResultKind.METHOD;
    }
}
