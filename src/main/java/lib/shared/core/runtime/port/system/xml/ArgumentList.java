package lib.shared.core.runtime.port.system.xml;

/**
 * A linked list of arguments (Expressions)
 */

final class ArgumentList {

    private Expression expression;
    private ArgumentList next;

    /**
     * The new node is placed in front of previous, so the list holds arguments in reverse order of
     * addition.
     */
    public ArgumentList(Expression child, ArgumentList previous) {
        this.expression = child;
        this.next = previous;
    }

    /**
     * Add all the expressions of this list to the given list
     */

    public final void forEach(lib.shared.core.runtime.port.system.xml.NodeList2 function) {
        ArgumentList p = this;
        // Visits every node from this one to the end; a single-argument list adds exactly one
        // expression.
        while (p != null) {
            function.add(p.expression);
            p = p.next;
        }
    }

    /**
     * Get the first argument
     */

    public final Expression getExpression() {
        return expression;
    }

    /**
     * Get the following argument
     */

    public final ArgumentList getNext() {
        return next;
    }

}
