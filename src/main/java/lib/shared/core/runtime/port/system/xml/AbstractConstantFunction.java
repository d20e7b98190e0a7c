package lib.shared.core.runtime.port.system.xml;

abstract class AbstractConstantFunction extends XPathFunction {
    AbstractConstantFunction(ArgumentList args) {
        super(args);
    }

    /**
     * Zero is fixed here and subclasses cannot override it.
     */
    @Override
    public final int getReturnType() {
        return 0;
    }

    @Override
    public final Object evaluateValue() {
        return toDouble();
    }
}
