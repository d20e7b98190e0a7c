/*
 * Resolves a template that is a single ${...} expression by finding an evaluator for the inner
 * text and applying it to the data. In every other case, including errors, the template comes back
 * unchanged.
 */
package template.expr;

import sdk.core.ArithmeticDecoder;

import android.text.TextUtils;

import org.json.JSONObject;

/**
 * 表达式解析器，用于解析 template 模板，输出为 String 类型，其他类型需要转换
 *
 */
public class ExpressionResolver {

    /**
     * @param template  模板
     * @param exprData  表达式参数，比如变量名称，对应内容等
     * @return 解析后的结果
     */
    public static String resolveTemplate(String template, JSONObject exprData) {
        if (TextUtils.isEmpty(template) || exprData == null) return template;
        try {
            if (template.startsWith("${") && template.endsWith("}")) {
                ExpressionRegistry registry = ArithmeticDecoder.getInstance().inverseBlockCache();
                if (registry == null) return template;
                // Strips the leading ${ and the trailing }, so ${price} yields price.
                String expr = template.substring(2, template.length() - 1);
                // 根据模板查找表达式实现
                ExpressionRegistry.ExpressionEvaluator evaluator = registry.findEvaluator(expr);
                if (evaluator == null) {
                    return template;
                }
                // 传入需要的数据节点
                return evaluator.evaluate(exprData);
            }
        } catch (Throwable e) {
            // Any exception ends here and the template is returned, including a ClassCastException
            // when the evaluator's result is not a String.
            e.printStackTrace();
        }
        return template;
    }
}
