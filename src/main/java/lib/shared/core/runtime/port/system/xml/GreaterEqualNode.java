/*
 * A relational expression node whose compare reports whether the left number is at least the
 * right, shown with the operator ">=".
 */
package lib.shared.core.runtime.port.system.xml;

final class GreaterEqualNode extends RelationalExpression
{
	public GreaterEqualNode(Expression first, Expression second)
	{
		super(first, second);
	}

	@Override
	public final boolean compare(double a, double b)
	{
		return a >= b;
	}

	@Override
	protected final String getOperator()
	{
		return ">=";
	}
}
