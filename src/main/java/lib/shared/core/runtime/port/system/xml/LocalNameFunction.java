package lib.shared.core.runtime.port.system.xml;

/**
 * XPath local-name(node-set?): the local name of the first node of the argument, "" for an empty
 * set; without an argument, of the context node.
 */
final class LocalNameFunction extends XPathFunction {
    private final Expression argument;

    LocalNameFunction(ArgumentList args) {
        // More than one argument fails when the call is built, not when it is evaluated.
        if (args != null && args.getNext() != null) {
            throw new FunctionArgumentException("local-name takes 1 or zero args");
        }
        argument = args == null ? null : args.getExpression();
    }

    @Override
    public int getReturnType() {
        return STRING;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        if (argument == null) {
            return iter.getCurrent().getLocalName();
        }
        PositionIterator nodes = argument.iterate(iter);
        // Only the first node of the argument is used; the nodes after it are never read.
        return nodes.advance() ? nodes.getCurrent().getLocalName() : "";
    }

    @Override
    public String toString() {
        return "local-name(" + (argument == null ? "" : argument.toString()) + ")";
    }
}
