/*
 * XPath false() as a constant expression: the constructor accepts only a null argument list,
 * evaluate always gives Boolean.FALSE, and isConstant lets the base class's constant views
 * evaluate it without a context.
 */
package lib.shared.core.runtime.port.system.xml;

/** XPath false(): the constant boolean false; takes no arguments. */
final class FalseFunction extends XPathFunction {
    FalseFunction(ArgumentList args) {
        // Any non-null list throws, even one with no entries.
        if (args != null) {
            throw new FunctionArgumentException("false takes 0 args");
        }
    }

    @Override
    public int getReturnType() {
        return BOOLEAN;
    }

    @Override
    public Object evaluate(PositionIterator iter) {
        return Boolean.FALSE;
    }

    @Override
    boolean isConstant() {
        return true;
    }

    @Override
    public boolean booleanValue() {
        return false;
    }

    @Override
    public String toString() {
        return "false()";
    }
}
