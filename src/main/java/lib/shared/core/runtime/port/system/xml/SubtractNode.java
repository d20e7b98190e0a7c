package lib.shared.core.runtime.port.system.xml;

final class SubtractNode extends AbstractBinaryExpression
{
	public SubtractNode(Expression first, Expression second)
	{
		super(first, second);
	}

	@Override
	protected final String getOperator()
	{
		return "-";
	}

	@Override
	public final double numberValue(PositionIterator context)
	{
		return left.numberValue(context) - right.numberValue(context);
	}

	@Override
	public final double toDouble()
	{
		// Gives 0 when isConstant() is false rather than subtracting.
		if (isConstant())
		{
			return left.toDouble() - right.toDouble();
		}
		return 0;
	}
}
