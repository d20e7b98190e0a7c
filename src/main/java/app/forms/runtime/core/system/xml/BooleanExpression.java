package app.forms.runtime.core.system.xml;

/**
 * Every subclass reports result type 3, because getResultType is final here.
 */
abstract class BooleanExpression extends XPathValue {
    abstract boolean isSingleNode();

    @Override
    public final int getResultType() {
        return 3;
    }
}
