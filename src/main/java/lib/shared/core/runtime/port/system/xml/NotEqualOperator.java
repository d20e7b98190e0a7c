/*
 * Boolean comparison expression that prints as != and passes false to its binary base.
 */
package lib.shared.core.runtime.port.system.xml;

final class NotEqualOperator extends BinaryBooleanExpr {
	public NotEqualOperator(Expression el, Expression er) {
		super(el, er, false);
	}

	@Override
	protected final String getOperator() {
		return "!=";
	}
}
