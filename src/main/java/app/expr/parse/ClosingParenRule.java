/*
 * On a ')' this rule pops nodes off the shared deque back to the nearest open marker, which is
 * either a pending function call or a left paren, and pushes one parsed node in their place; any
 * other character goes to the next matcher. The deque holds the newest token first, so polling
 * from the front and adding each node to the front of the list puts them back in source order.
 */
package app.expr.parse;

import jsonpath.parser.matcher.Matcher2;
import app.expr.node.ExprNode;
import app.expr.node.op.FunctionCall;
import app.expr.token.ResultKind;
import app.expr.token.Token;
import app.json.template.expression.parser.core.ExpressionParser;

import java.util.Deque;
import java.util.LinkedList;
import java.util.List;

public class ClosingParenRule extends Rule {

    @Override
    public int parse(String what, int path, Deque<ExprNode> context, Matcher2 matcher2) {
        char val = charAt(path, what);
        if (')' != val) {
            return matcher2.match(what, path, context);
        }

        LinkedList<ExprNode> list = new LinkedList<>();
        ExprNode last;
        for (; ; ) {
            last = context.pollFirst();
            // The marker is polled as well, so it is consumed here and never reaches
            // ExpressionParser.
            if (last == null || last.getType() == ResultKind.METHOD || last.getType() == Token.LEFT_PAREN) {
                break;
            }
            list.addFirst(last);
        }
        // No marker before the deque runs out means this ')' has no opening partner; the message
        // carries the text before it.
        if (last == null) {
            throw new IllegalArgumentException(what.substring(0, path));
        }
        if (last.getType() == ResultKind.METHOD) {
            FunctionCall call = (FunctionCall) last;
            List<ExprNode> params = new LinkedList<>();
            LinkedList<ExprNode> paramList = new LinkedList<>();
            // Commas split the collected nodes into argument groups, e.g. "f(a,b)" yields [a,
            // COMMA, b] and so two arguments, each parsed from its own sublist.
            for (ExprNode expr : list) {
                if (expr.getType() == Token.COMMA) {
                    params.add(ExpressionParser.parse(paramList, what, path));
                    paramList.clear();
                } else {
                    paramList.addLast(expr);
                }
            }
            // The group after the last comma has no comma behind it, so it is added here; "f()"
            // leaves both lists empty and gets zero arguments.
            if (!paramList.isEmpty()) {
                params.add(ExpressionParser.parse(paramList, what, path));
            }
            call.setArguments(params.toArray(new ExprNode[params.size()]));
            context.push(call);
        } else {
            // A plain parenthesised group collapses into a single node.
            context.push(ExpressionParser.parse(list, what, path));
        }

        return path + 1;
    }


}
