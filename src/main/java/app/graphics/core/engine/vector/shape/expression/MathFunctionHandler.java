/*
 * Function handler that forwards each call unchanged to MathFunctions.callFunction.
 */
package app.graphics.core.engine.vector.shape.expression;

final class MathFunctionHandler extends ExpressionEvaluator.FunctionHandler
{
	@Override
	public final void handle(Object sender, MultiValueTag e)
	{
		MathFunctions.callFunction(sender, e);
	}

	MathFunctionHandler()
	{
	}
}
