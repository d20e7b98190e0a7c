/*
 * Base type of the chained rules: parse either consumes text at path, pushes nodes and returns the
 * position after it, or hands the same position to matcher2. The helpers read past the end without
 * bounds errors by returning an end-of-input marker.
 */
package app.expr.parse;

import jsonpath.parser.matcher.Matcher2;
import app.expr.node.ExprNode;
import app.json.path.expression.parser.util.ByteSink;

import java.util.Deque;

public abstract class Rule {
    public abstract int parse(String what, int path, Deque<ExprNode> context, Matcher2 matcher2);

    /**
     * 寻找下个非空格符
     * 返回下个非空符号的位置
     */
    protected int skipWhitespace(int path, String what) {
        char val = charAt(path, what);
        while (ByteSink.isWhitespace(val)) {
            path++;
            val = charAt(path, what);
        }
        return path;
    }

    /**
     * Returning a marker instead of throwing lets the scanning loops in the rules run to the end
     * without their own length checks.
     */
    protected char charAt(int path, String what) {
        if (path >= what.length()) {
            // end-of-input marker
            return '\u001a';
        }
        return what.charAt(path);
    }

    /**
     * Returns the index just after the run of letters and digits that starts at path, or path
     * itself when the first character is neither.
     */
    protected int getIdentifier(int path, String what) {
        int offset = 0;
        char val = charAt(offset + path, what);

        while (ByteSink.isLetter(val) ||
                ByteSink.isDigit(val)) {
            offset++;
            val = charAt(offset + path, what);
        }
        return offset + path;
    }

}
