package lib.shared.core.runtime.port.system.xml;

final class DivisionExpression extends AbstractBinaryExpression {
	
	public DivisionExpression(final Expression leftOperand, final Expression rightOperand) {
		super(leftOperand, rightOperand);
	}

	/**
	 * Plain double division, so a zero divisor gives an infinity or NaN rather than an exception.
	 */
	@Override
	public final double evaluate(final PositionIterator iterator) {
		double n = left.evaluate(iterator);
		double n2 = right.evaluate(iterator);
		return n / n2;
	}

	@Override
	public final double evaluateNumber() {
		// A non-numeric result short-circuits to 0.0 without evaluating either operand.
		if (!isNumericResult()) {
			return 0.0;
		}
		double n = left.evaluateNumber();
		double n2 = right.evaluateNumber();
		return n / n2;
	}

	@Override
	protected final String getOperator() {
		return " div ";
	}
	
}
