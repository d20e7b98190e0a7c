package imaging.sdk.core.framework.internal.shared.processing;

final class BasisFunctionAdapter extends DateParseException.DoubleFunctionBase.BasisFunction
{
	BasisFunctionAdapter(DateParseException.DoubleFunctionBase owner)
	{
	}
	@Override
	public final double evaluate(double u, double v)
	{
		// Delegates to the static basisValue; the owner is not kept.
		return DateParseException.DoubleFunctionBase.basisValue(u, v);
	}
}
