package lib.shared.core.runtime.port.system.xml;

/** XPath "a = b"; the true passed to the base marks this as the equal form. */
final class EqualOperator extends BinaryBooleanExpr {
    EqualOperator(Expression left, Expression right) {
        // true selects equality; the comparison itself is done in BinaryBooleanExpr.
        super(left, right, true);
    }

    @Override
    protected String getOperator() {
        return "=";
    }
}
