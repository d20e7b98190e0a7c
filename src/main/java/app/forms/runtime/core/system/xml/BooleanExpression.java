package app.forms.runtime.core.system.xml;

/**
 * Every subclass reports result type 3 (node set), because copy is final here.
 */
abstract class BooleanExpression extends XPathValue {
    abstract boolean isSingleNode();

    @Override
    public final int copy() {
        return 3;
    }
}
