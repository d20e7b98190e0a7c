/*
 * Evaluates to Boolean.TRUE without reading the context, and isConstant lets callers treat it as a
 * fixed value.
 */
package lib.shared.core.runtime.port.system.xml;

/** XPath true(): the constant boolean true; takes no arguments. */
final class TrueFunction extends XPathFunction {
    TrueFunction(ArgumentList args) {
        // A null list means no arguments; any list, even one with a single entry, is rejected.
        if (args != null) {
            throw new FunctionArgumentException("true takes 0 args");
        }
    }

    @Override
    public int getReturnType() {
        return BOOLEAN;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        return Boolean.TRUE;
    }

    @Override
    boolean isConstant() {
        return true;
    }

    @Override
    public boolean booleanValue() {
        return true;
    }

    @Override
    public String toString() {
        return "true()";
    }
}
