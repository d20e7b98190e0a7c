/*
 * Evaluates the XPath div operator as double division of two operand expressions. It does this
 * both at run time for each context and when folding a constant expression.
 */
package lib.shared.core.runtime.port.system.xml;

final class DivisionExpression extends AbstractBinaryExpression {
	
	public DivisionExpression(final Expression leftOperand, final Expression rightOperand) {
		super(leftOperand, rightOperand);
	}

	@Override
	public final double numberValue(final PositionIterator iterator) {
		double n = left.numberValue(iterator);
		double n2 = right.numberValue(iterator);
		// IEEE double division applies here: 1 div 0 gives Infinity and 0 div 0 gives NaN rather
		// than throwing.
		return n / n2;
	}

	@Override
	public final double toDouble() {
		// A non-constant expression short-circuits to 0.0 without evaluating either operand.
		if (!isConstant()) {
			return 0.0;
		}
		double n = left.toDouble();
		double n2 = right.toDouble();
		return n / n2;
	}

	@Override
	protected final String getOperator() {
		// The spaces around div are part of the rendered operator text.
		return " div ";
	}
	
}
