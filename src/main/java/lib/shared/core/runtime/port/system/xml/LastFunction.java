package lib.shared.core.runtime.port.system.xml;

/** XPath last(): the size of the context node set; takes no arguments. */
final class LastFunction extends XPathFunction {
    LastFunction(ArgumentList args) {
        // Any argument list, even one with a single argument, is rejected when the call is built.
        if (args != null) {
            throw new FunctionArgumentException("last takes 0 args");
        }
    }

    @Override
    public int getReturnType() {
        return NUMBER;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        // The count is widened to a double, because XPath numbers are doubles.
        return (double) iter.getCount();
    }

    @Override
    public String toString() {
        return "last()";
    }
}
