/*
 * A relational expression for "<": true only when the left number is strictly less than the right.
 */
package lib.shared.core.runtime.port.system.xml;

final class LessThanOperator extends RelationalExpression
{

	public LessThanOperator(Expression lhs, Expression rhs)
	{
		super(lhs, rhs);
	}

	@Override
	public final boolean compare(double numResult, double numResult2)
	{
		return numResult < numResult2;
	}

	@Override
	protected final String getOperator()
	{
		return "<";
	}
}
