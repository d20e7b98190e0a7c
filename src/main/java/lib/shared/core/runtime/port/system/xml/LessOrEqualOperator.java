/*
 * Relational node for "<=" that compares two doubles with Java's <=, so a NaN operand gives false.
 */
package lib.shared.core.runtime.port.system.xml;

final class LessOrEqualOperator extends RelationalExpression
{
public LessOrEqualOperator(Expression left, Expression right)
{
	super(left, right);
}

@Override
public final boolean compare(double x, double y)
{
	return x <= y;
}

@Override
protected final String getOperator()
{
	return "<=";
}

}
