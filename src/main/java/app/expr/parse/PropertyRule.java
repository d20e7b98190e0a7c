/*
 * Reads a name that starts with a letter and goes on over letters, digits, '.', '[', ']', '_' and
 * '-', then pushes a KeywordNode if Action.lookup knows the name and a BlockCopier otherwise.
 */
package app.expr.parse;

import jsonpath.parser.matcher.Matcher2;
import app.expr.node.ExprNode;
import app.json.path.expression.parser.node.op.BlockCopier;
import app.expr.node.op.KeywordNode;
import app.json.path.expression.parser.token.Action;
import app.json.path.expression.parser.util.ByteSink;

import java.util.Deque;

public class PropertyRule extends Rule {

    private int readPropertyName(String what, int path, Deque<ExprNode> context) {
        // index counts the characters accepted so far, so path + index is both the end of the name
        // and the returned position.
        int index = 0; // size
        while (true) {
            int cursor = path + index;
            char val = charAt(cursor, what);
            // Since '-' is part of a name, "a-b" is one name; subtraction needs spaces, as in "a -
            // b".
            if (ByteSink.isLetter(val) || ByteSink.isDigit(val) || '.' == val
                    || '[' == val || ']' == val || '_' == val || '-' == val) {
                index++;
            } else {
                break;
            }
        }
        String name = what.substring(path, path + index);
        if (Action.lookup(name) != null) {
            KeywordNode node = new KeywordNode(name);
            context.push(node);
        } else {
            BlockCopier node = new BlockCopier(name);
            context.push(node);
        }
        return path + index;
    }

    @Override
    public int parse(String what, int path, Deque<ExprNode> context, Matcher2 matcher2) {
        char no = charAt(path, what);
        // Only a letter can start a name; FunctionRule comes earlier in the chain, so "name(" has
        // already been taken as a call.
        if (!ByteSink.isLetter(no)) {
            return matcher2.match(what, path, context);
        }
        return readPropertyName(what, path, context);
    }
}
