package lib.shared.core.runtime.port.system.xml;

/**
 * XPath name(node-set?): the qualified name of the first node of the argument, "" for an empty
 * set; without an argument, of the context node.
 */
final class NameFunction extends XPathFunction {
    private final Expression argument;

    NameFunction(ArgumentList args) {
        if (args != null && args.getNext() != null) {
            throw new FunctionArgumentException("name takes 1 or zero args");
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
            // Without an argument, the name comes from the context node.
            return iter.getCurrent().getName();
        }
        PositionIterator nodes = argument.iterate(iter);
        // Only the first node of the argument is used; an empty set gives "".
        return nodes.advance() ? nodes.getCurrent().getName() : "";
    }

    @Override
    public String toString() {
        return "name(" + (argument == null ? "" : argument.toString()) + ")";
    }
}
