/*
 * Recursive-descent XPath parser in which each parseX method handles one precedence level. Each
 * level loops over its own operators, building left-associated nodes, and calls the next tighter
 * level for operands: parseOr, then parseUnary, then parsePath, then parsePrimary. All methods
 * share the current token through the tokens field, which analyze creates anew. Each method
 * returns with the first token it did not consume as the current one. Steps become NodeTypeTest or
 * QualifiedNameTest nodes joined by SlashExpression, predicates wrap a step or primary in
 * ConjunctionExpr, and function names go through the NameTranslator.
 */
package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;
import java.util.List;

import app.forms.runtime.core.system.xml.QName;

/**
 * The XPath 1.0 parser: reads an expression with ExprTokenizer and builds its expression tree
 * (paths of axis steps with predicates, the operators or, and, =, !=, <, <=, >, >=, +, -, *,
 * div, mod, unary minus and |, literals, numbers and function calls). Variables need an
 * XSLT context, which the port does not have, so they are rejected.
 */
final class TypeAnalyzer {
    private static final int CHILD = 3;
    private static final int DESCENDANT_OR_SELF = 5;
    private static final int PARENT = 9;
    private static final int SELF = 12;
    private static final int ANY_NODE = 9;

    /** Resolves function names to their translated form, or null. */
    private final NameTranslator context;
    /**
     * Replaced by each analyze call and read by every parse method, so two analyses running at
     * once on one instance would share it.
     */
    private ExprTokenizer tokens;

    TypeAnalyzer(NameTranslator context) {
        this.context = context;
    }

    /** The expression tree of the XPath text; FunctionArgumentException when it is not valid. */
    Expression analyze(String text) {
        tokens = new ExprTokenizer(text);
        Expression result = parseOr();
        // After parseOr, UNKNOWN is the only token accepted as the end of the text. For "a b", the
        // name a is parsed as a step and b is left current, so this error is thrown.
        if (tokens.getTokenType() != ExprTokenizer.UNKNOWN) {
            throw error("Unexpected token in '" + text + "'");
        }
        return result;
    }

    private static FunctionArgumentException error(String message) {
        return new FunctionArgumentException(message);
    }

    private char kind() {
        return tokens.getTokenType();
    }

    private void next() {
        tokens.nextToken();
    }

    /**
     * The token is consumed only when it matches; otherwise the error names what was expected.
     */
    private void expect(char kind, String what) {
        if (kind() != kind) {
            throw error(what + " expected");
        }
        next();
    }

    /** True at an unprefixed name token that reads name (an operator name such as "and"). */
    private boolean atName(String name) {
        // For names, getTokenValue holds the prefix, so an empty value means unprefixed and
        // "x:and" is read as a name step, not an operator.
        return kind() == ExprTokenizer.NAME && tokens.getTokenValue().isEmpty() && name.equals(tokens.getName());
    }

    private Expression parseOr() {
        Expression e = parseAnd();
        while (atName("or")) {
            next();
            // The loop builds left-associated trees: "a or b or c" becomes
            // OrOperator(OrOperator(a, b), c).
            e = new OrOperator(e, parseAnd());
        }
        return e;
    }

    private Expression parseAnd() {
        Expression e = parseEquality();
        while (atName("and")) {
            next();
            e = new AndCondition(e, parseEquality());
        }
        return e;
    }

    private Expression parseEquality() {
        Expression e = parseRelational();
        while (true) {
            if (kind() == '=') {
                next();
                e = new EqualOperator(e, parseRelational());
            } else if (kind() == ExprTokenizer.NOT_EQUAL) {
                next();
                e = new NotEqualOperator(e, parseRelational());
            } else {
                return e;
            }
        }
    }

    private Expression parseRelational() {
        Expression e = parseAdditive();
        while (true) {
            char k = kind();
            if (k == ExprTokenizer.LESS) {
                next();
                e = new LessThanOperator(e, parseAdditive());
            } else if (k == ExprTokenizer.LESS_EQUAL) {
                next();
                e = new LessOrEqualOperator(e, parseAdditive());
            } else if (k == ExprTokenizer.GREATER) {
                next();
                e = new GreaterThanOperator(e, parseAdditive());
            } else if (k == ExprTokenizer.GREATER_EQUAL) {
                next();
                e = new GreaterEqualNode(e, parseAdditive());
            } else {
                return e;
            }
        }
    }

    private Expression parseAdditive() {
        Expression e = parseMultiplicative();
        while (true) {
            if (kind() == '+') {
                next();
                e = new AddExpression(e, parseMultiplicative());
            } else if (kind() == '-') {
                next();
                e = new SubtractNode(e, parseMultiplicative());
            } else {
                return e;
            }
        }
    }

    private Expression parseMultiplicative() {
        Expression e = parseUnary();
        while (true) {
            // after an operand, '*' and the names div and mod are operators
            if (kind() == '*') {
                next();
                e = new MultiplyExpression(e, parseUnary());
            } else if (atName("div")) {
                next();
                e = new DivisionExpression(e, parseUnary());
            } else if (atName("mod")) {
                next();
                e = new ModExpression(e, parseUnary());
            } else {
                return e;
            }
        }
    }

    private Expression parseUnary() {
        if (kind() == '-') {
            next();
            // Recursion allows repeated signs, so "--1" is Negate(Negate(1)). Because the operand
            // is a full parseUnary, "-a|b" negates the whole union.
            return new NegateExpression(parseUnary());
        }
        Expression e = parsePath();
        // Union binds tighter than every binary operator, joining whole paths left to right.
        while (kind() == '|') {
            next();
            e = new UnionExpression(e, parsePath());
        }
        return e;
    }

    private boolean atStep() {
        char k = kind();
        // A DOUBLE_COLON token carries an axis name (parseStep passes its name to axisId), so it
        // starts a step just as a bare name does.
        return k == ExprTokenizer.NAME || k == ExprTokenizer.DOUBLE_COLON || k == '@' || k == '*'
                || k == ExprTokenizer.DOT || k == ExprTokenizer.DOUBLE_DOT;
    }

    private Expression parsePath() {
        char k = kind();
        if (k == ExprTokenizer.SLASH) {
            next();
            Expression root = new RootPath();
            // "/" alone yields the root expression; "/a" yields the root joined to step a.
            return atStep() ? continuePath(new SlashExpression(root, parseStep())) : root;
        }
        if (k == ExprTokenizer.DOUBLE_SLASH) {
            next();
            // "//a" becomes root, then descendant-or-self for any node, then the step a.
            return continuePath(new SlashExpression(descendantOrSelf(new RootPath()), parseStep()));
        }
        if (k == ExprTokenizer.NAME) {
            String prefix = tokens.getTokenValue();
            String local = tokens.getName();
            next();
            // A name followed by '(' is a function call unless it is one of the four node-type
            // tests. So "count(x)" is a call, while "text()" is parsed as a step on the child
            // axis.
            if (kind() == '(' && !isNodeType(prefix, local)) {
                return continuePath(parseFilter(parseFunctionCall(prefix, local)));
            }
            return continuePath(parseNameStep(CHILD, prefix, local));
        }
        if (atStep()) {
            return continuePath(parseStep());
        }
        // Anything else is a primary (parenthesized expression, literal or number) with optional
        // predicates, and steps may follow, as in "(a)/b".
        return continuePath(parseFilter(parsePrimary()));
    }

    private static SlashExpression descendantOrSelf(Expression left) {
        return new SlashExpression(left, new NodeTypeTest(DESCENDANT_OR_SELF, ANY_NODE, null));
    }

    /** The steps after "/" or "//" that follow e. */
    private Expression continuePath(Expression e) {
        while (true) {
            if (kind() == ExprTokenizer.SLASH) {
                next();
                e = new SlashExpression(e, parseStep());
            } else if (kind() == ExprTokenizer.DOUBLE_SLASH) {
                next();
                // "a//b" expands the same way: a, then descendant-or-self for any node, then b.
                e = new SlashExpression(descendantOrSelf(e), parseStep());
            } else {
                return e;
            }
        }
    }

    private PathExpression parseStep() {
        char k = kind();
        if (k == ExprTokenizer.DOT) {
            next();
            return new NodeTypeTest(SELF, ANY_NODE, null);
        }
        if (k == ExprTokenizer.DOUBLE_DOT) {
            next();
            return new NodeTypeTest(PARENT, ANY_NODE, null);
        }
        int axis = CHILD;
        if (k == '@') {
            // '@' selects axis 2, the same value axisId returns for "attribute".
            axis = 2;
            next();
        } else if (k == ExprTokenizer.DOUBLE_COLON) {
            axis = axisId(tokens.getName());
            next();
        }
        if (kind() == '*') {
            next();
            // "*" takes every node of the axis' principal kind
            return parsePredicates(new NodeTypeTest(axis, new Axis(axis).getOrderKind(), null));
        }
        if (kind() != ExprTokenizer.NAME) {
            // Reached for input such as "a/" with nothing after it, or "@1".
            throw error("Node test expected");
        }
        String prefix = tokens.getTokenValue();
        String local = tokens.getName();
        next();
        return parseNameStep(axis, prefix, local);
    }

    /** A step whose name token has been read; the token after it is current. */
    private PathExpression parseNameStep(int axis, String prefix, String local) {
        if (kind() == '(' && isNodeType(prefix, local)) {
            next();
            String target = null;
            // Only processing-instruction takes a literal target; "text('x')" fails at the expect
            // for ')'.
            if ("processing-instruction".equals(local) && kind() == ExprTokenizer.QUOTE) {
                target = tokens.getTokenValue();
                next();
            }
            expect(')', "')'");
            // isNodeType admits only four names, so anything that is not node, text or comment
            // here is processing-instruction and gets 7.
            int type = "node".equals(local) ? ANY_NODE : "text".equals(local) ? 4 : "comment".equals(local) ? 8 : 7;
            return parsePredicates(new NodeTypeTest(axis, type, target));
        }
        // "prefix:*" leaves the local name empty, which matches any name in that namespace
        String name = "*".equals(local) ? "" : local;
        // An unprefixed name has an empty prefix, as read from the token value.
        return parsePredicates(new QualifiedNameTest(axis, new TypeReference(name, prefix), null));
    }

    private static boolean isNodeType(String prefix, String local) {
        return prefix.isEmpty() && ("node".equals(local) || "text".equals(local) || "comment".equals(local)
                || "processing-instruction".equals(local));
    }

    private PathExpression parsePredicates(PathExpression step) {
        while (kind() == '[') {
            next();
            Expression predicate = parseOr();
            expect(']', "']'");
            // Each predicate wraps the result so far, so "a[1][2]" is
            // ConjunctionExpr(ConjunctionExpr(a, 1), 2).
            step = new ConjunctionExpr(step, predicate);
        }
        return step;
    }

    private Expression parseFilter(Expression primary) {
        Expression e = primary;
        while (kind() == '[') {
            next();
            Expression predicate = parseOr();
            expect(']', "']'");
            e = new ConjunctionExpr(e, predicate);
        }
        return e;
    }

    private Expression parsePrimary() {
        char k = kind();
        if (k == '(') {
            next();
            Expression inner = parseOr();
            expect(')', "')'");
            // The parentheses are kept as a wrapper node around the inner expression.
            return new ExpressionWrapper(inner);
        }
        if (k == ExprTokenizer.QUOTE) {
            String value = tokens.getTokenValue();
            next();
            return new StringLiteral(value);
        }
        if (k == ExprTokenizer.NUMBER) {
            double value = tokens.getNumberValue();
            next();
            return new ConstantExpression(value);
        }
        if (k == '$') {
            // '$' starts a variable reference, which is always rejected here.
            throw error("XsltContext is needed for this query because of an unknown function or variable.");
        }
        throw error("Expression expected");
    }

    /** A function call whose name has been read; '(' is current. */
    private Expression parseFunctionCall(String prefix, String local) {
        next();
        List<Expression> arguments = new ArrayList<>();
        // Empty parentheses leave the list empty, so create receives a null argument chain.
        if (kind() != ')') {
            arguments.add(parseOr());
            while (kind() == ',') {
                next();
                arguments.add(parseOr());
            }
        }
        expect(')', "')'");
        // ArgumentList puts each new node in front, so the list is built from the last argument
        ArgumentList args = null;
        for (int i = arguments.size() - 1; i >= 0; i--) {
            // For f(a, b): i = 1 gives ArgumentList(b, null), and i = 0 gives ArgumentList(a,
            // ArgumentList(b, null)), so the head is the first argument.
            args = new ArgumentList(arguments.get(i), args);
        }
        // QName takes the local name first and the prefix second.
        return FunctionCall.create(new QName(local, prefix), args, context);
    }

    private static int axisId(String name) {
        switch (name) {
            case "ancestor":
                return 0;
            case "ancestor-or-self":
                return 1;
            case "attribute":
                return 2;
            case "child":
                return CHILD;
            case "descendant":
                return 4;
            case "descendant-or-self":
                return DESCENDANT_OR_SELF;
            case "following":
                return 6;
            case "following-sibling":
                return 7;
            case "namespace":
                return 8;
            case "parent":
                return PARENT;
            case "preceding":
                return 10;
            case "preceding-sibling":
                return 11;
            case "self":
                return SELF;
            default:
                // Any unknown axis name fails the whole analysis.
                throw error("Invalid axis name: " + name);
        }
    }
}
