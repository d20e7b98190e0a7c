/*
 * Contract for expression-callable functions: data context plus positional arguments, any result.
 */
package template.expression;

import org.json.JSONObject;

/**
 * 表达式中可调用的简易函数.
 */
public interface Function {

    public Object invoke(JSONObject data, Object[] args);
}
