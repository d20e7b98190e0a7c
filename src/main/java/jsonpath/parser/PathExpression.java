/*
 * Compiles an expression string into a node tree once and evaluates it against JSON objects. A
 * static chain of rules tokenises the text onto a deque, the tokens are put back in source order,
 * and ExpressionParser builds the root that evaluate later walks.
 */
package jsonpath.parser;

import template.expression.ExpressionParseException;
import jsonpath.parser.matcher.Matcher2;
import app.expr.parse.ClosingParenRule;
import app.expr.parse.CommaRule;
import app.expr.parse.FunctionRule;
import app.expr.parse.NumberRule;
import app.expr.parse.OpenParenParser;
import app.expr.parse.OperatorRule;
import app.expr.parse.PropertyRule;
import app.expr.parse.Rule;
import app.expr.parse.StringLiteralRule;
import app.expr.parse.WhitespaceRule;
import app.expr.node.ExprNode;
import app.json.template.expression.parser.core.ExpressionParser;

import java.util.ArrayList;
import java.util.Deque;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONObject;

public class PathExpression {

    private static final Matcher2 ROOT_MATCHER;

    static {
        // Order matters: whitespace is skipped first, FunctionRule runs before PropertyRule so
        // "f(" becomes a call, and NumberRule runs before OperatorRule so a '-' can be read as a
        // sign.
        Rule[] rules = {
                new WhitespaceRule(),
                new OpenParenParser(),
                new ClosingParenRule(),
                new StringLiteralRule(),
                new FunctionRule(),
                new CommaRule(),
                new NumberRule(),
                new PropertyRule(),
                new OperatorRule(),
        };

        // Chains the rules so that each one passes input it does not recognize to the next
        Matcher2 next = new Matcher2() {
            @Override
            public int match(String what, int path, Deque<ExprNode> context) {
                return path;
            }
        };
        // The chain is built back to front so that each wrapper's nextMatcher is the rule after
        // it; the terminal matcher returns path unchanged, which parse reports as unrecognised
        // text.
        for (int index = rules.length - 1; index >= 0; index--) {
            Rule rule = rules[index];
            Matcher2 nextMatcher = next;
            next = new Matcher2() {
                @Override
                public int match(String what, int path, Deque<ExprNode> context) {
                    return rule.parse(what, path, context, nextMatcher);
                }
            };
        }
        ROOT_MATCHER = next;
    }

    private final Matcher2 fallback;
    private ExprNode root;
    private String path;
    /**
     * Used as a stack: rules push, so the newest token is first.
     */
    private Deque<ExprNode> tokens = new LinkedList<>();

    private PathExpression(String path, Matcher2 stmt) {
        this.fallback = stmt;
        this.path = path;
        try {
            parse();
        } catch (Exception ex) {
            throw new ExpressionParseException(path, ex);
        }
    }

    public static PathExpression compile(String str) {
        return new PathExpression(str, ROOT_MATCHER);
    }

    private void parse() {
        int strLen = path.length();
        int cursor = 0;
        while (cursor < strLen) {
            int nextSize = fallback.match(path, cursor, tokens);
            // No rule moved the cursor, so the text from here on cannot be tokenised; the message
            // shows the part before it.
            if (nextSize == cursor) {
                throw new IllegalArgumentException("Unrecognized expression, unrecognized characters encountered during parsing:" + path.substring(0, cursor));
            }
            cursor = nextSize;
        }

        List<ExprNode> reversed = new ArrayList<>();
        // Reverses the stack into source order, e.g. "a + 1" leaves the deque as [1, +, a] and
        // yields [a, +, 1].
        for (ExprNode token = tokens.pollFirst(); token != null; token = this.tokens.pollFirst()) {
            reversed.add(0, token);
        }
        this.root = ExpressionParser.parse(reversed, this.path, cursor);
        // The deque is only needed during compiling and is dropped once root is built.
        this.tokens = null;
    }

    /**
     * A single object is stored under the key "default_key" in a map, then evaluated like any
     * other context map.
     */
    public <T> T evaluate(JSONObject object) {
        Map<String, JSONObject> objects = new HashMap<>();
        objects.put("default_key", object);
        return evaluate(objects);
    }

    public <T> T evaluate(Map<String, JSONObject> contexts) {
        // The cast is unchecked, so a T that does not match the result type fails with
        // ClassCastException at the caller.
        return (T) root.evaluate(contexts);
    }
}
