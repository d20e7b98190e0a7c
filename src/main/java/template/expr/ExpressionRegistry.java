package template.expr;

import org.json.JSONObject;

/**
 * 表达式解析注册器
 *
 */
public interface ExpressionRegistry {
    /**
     * Returns null when no evaluator handles the expression; callers then keep the template.
     */
    ExpressionEvaluator findEvaluator(String expr);

    /**
     * 表达式解析器
     */
    interface ExpressionEvaluator {
        /**
         * 解析表达式
         * @param data 用于解析的数据节点
         * @return 解析后的数据
         */
        <T> T evaluate(JSONObject data);
    }
}
