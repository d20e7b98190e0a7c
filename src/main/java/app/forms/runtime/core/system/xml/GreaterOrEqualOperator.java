/*
 * The >= comparison, supplying the base class its operator text and numeric test.
 */
package app.forms.runtime.core.system.xml;

final class GreaterOrEqualOperator extends ComparisonExpression {
	public GreaterOrEqualOperator(XPathValue left, XPathValue right) {
		super(left, right);
	}

	@Override
	protected final String getOperatorName() {
		return ">=";
	}

	@Override
	public final boolean compareNumbers(double left, double right) {
		// False if either value is NaN.
		return left >= right;
	}
}
