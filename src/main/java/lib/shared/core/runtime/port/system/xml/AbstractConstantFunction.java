package lib.shared.core.runtime.port.system.xml;

abstract class AbstractConstantFunction extends AbstractFunction {
    AbstractConstantFunction(ArgumentList args) {
    }

    /**
     * Zero is fixed here and subclasses cannot override it.
     */
    @Override
    public final int getMinArgs() {
        return 0;
    }

    @Override
    public final Object evaluateValue() {
        return toDouble();
    }
}
