/*
 * Takes exactly one argument and counts the nodes its iteration yields for the given context.
 */
package lib.shared.core.runtime.port.system.xml;

/** XPath count(node-set): how many nodes its one argument selects. */
final class CountFunction extends XPathFunction {
    private final Expression argument;

    CountFunction(ArgumentList args) {
        // A null list means no argument; a second entry means too many.
        if (args == null || args.getNext() != null) {
            throw new FunctionArgumentException("count takes 1 arg");
        }
        argument = args.getExpression();
    }

    @Override
    public int getReturnType() {
        return NUMBER;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        // The count is widened to double because XPath numbers are doubles, so three nodes give
        // 3.0.
        return (double) argument.iterate(iter).getCount();
    }

    @Override
    public String toString() {
        return "count(" + argument + ")";
    }
}
