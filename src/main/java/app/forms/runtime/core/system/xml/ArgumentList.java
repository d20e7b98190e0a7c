package app.forms.runtime.core.system.xml;

/**
 * The arguments of an XPath function call as a linked list: the first argument and the list of
 * the ones after it (null after the last).
 */
final class ArgumentList {
    private final XPathValue expression;
    private final ArgumentList next;

    ArgumentList(XPathValue expression, ArgumentList next) {
        this.expression = expression;
        this.next = next;
    }

    /** The argument at this position. */
    final XPathValue expression() {
        return expression;
    }

    /** The arguments after this one, or null when this is the last. */
    final ArgumentList next() {
        return next;
    }
}
