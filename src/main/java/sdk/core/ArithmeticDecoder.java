package sdk.core;

import java.util.HashMap;
import java.util.Map;

import jsonpath.parser.PathExpression;
import template.expression.ExpressionParseException;
import template.expr.ExpressionRegistry;

import org.json.JSONObject;

/**
 * Settings of the template kit, one instance for the process. Its expression registry compiles
 * the text inside "${...}" with {@link PathExpression} (compiled once per text) and gives the
 * value as a String, or null when the value is null.
 */
public final class ArithmeticDecoder {
    private static final ArithmeticDecoder INSTANCE = new ArithmeticDecoder();

    private final Map<String, PathExpression> compiled = new HashMap<>();

    private final ExpressionRegistry registry = new ExpressionRegistry() {
        @Override
        public ExpressionEvaluator findEvaluator(String expr) {
            final PathExpression expression;
            synchronized (compiled) {
                PathExpression known = compiled.get(expr);
                if (known == null) {
                    try {
                        known = PathExpression.compile(expr);
                    } catch (ExpressionParseException e) {
                        // text that is no expression: the caller keeps the template
                        return null;
                    }
                    compiled.put(expr, known);
                }
                expression = known;
            }
            return new ExpressionEvaluator() {
                @Override
                @SuppressWarnings("unchecked")
                public <T> T evaluate(JSONObject data) {
                    Object value = expression.evaluate(data);
                    return (T) (value == null ? null : String.valueOf(value));
                }
            };
        }
    };

    private ArithmeticDecoder() {
    }

    public static ArithmeticDecoder getInstance() {
        return INSTANCE;
    }

    /** The registry that finds the evaluator of a template expression. */
    public ExpressionRegistry inverseBlockCache() {
        return registry;
    }
}
