/*
 * Supplies evaluators that compile a path expression once on creation and evaluate it against a
 * JSON object on each call. Results come back as strings: plain strings pass through unchanged,
 * method-call results are dispatched to a named function, and anything else goes through
 * String.valueOf.
 */
package template.expression;

import jsonpath.parser.MethodResult;
import jsonpath.parser.PathExpression;
import template.expr.ExpressionRegistry;

import org.json.JSONObject;

public class TemplateResolver implements ExpressionRegistry {

    @Override
    public ExpressionEvaluator findEvaluator(String expression) {
        return CompiledExpression.of(expression);
    }

    static class CompiledExpression implements ExpressionEvaluator {
        private String source;
        private PathExpression node;

        private CompiledExpression(String source) {
            this.source = source;
            this.node = PathExpression.compile(source);
        }

        public static CompiledExpression of(String expression) {
            return new CompiledExpression(expression);
        }

        @Override
        public Object evaluate(JSONObject jsonObject) {
            // 无法编译的表达式按原文返回
            if (node == null) {
                return source;
            }
            Object evaluate = node.evaluate(jsonObject);
            if (evaluate instanceof String) {
                return evaluate;
            }
            if (evaluate instanceof MethodResult) {
                // An unknown function name gives null, which is rendered as the text "null".
                return String.valueOf(FunctionDispatcher.evaluate((MethodResult) evaluate));
            }
            // A null evaluation result likewise becomes the text "null".
            return String.valueOf(evaluate);
        }
    }
}
