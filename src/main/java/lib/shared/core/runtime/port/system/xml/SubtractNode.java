package lib.shared.core.runtime.port.system.xml;

final class SubtractNode extends AbstractBinaryExpression
{
	public SubtractNode(Expression first, Expression second)
	{
		super(first, second);
	}

	@Override
	protected final String symbol()
	{
		return "-";
	}

	@Override
	public final double evaluate(PositionIterator context)
	{
		return left.evaluate(context) - right.evaluate(context);
	}

	@Override
	public final double numberValue()
	{
		// Gives 0 when isNumeric() is false rather than subtracting.
		if (isNumeric())
		{
			return left.numberValue() - right.numberValue();
		}
		return 0;
	}
}
