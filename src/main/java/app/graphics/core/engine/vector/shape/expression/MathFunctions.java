/*
 * Evaluates expressions with one shared ExpressionEvaluator, whose static initializer registers a
 * ForwardingListener for symbols and a MathFunctionHandler for functions. callFunction resolves
 * abs, pow, round, sqrt, cos, sin and atan2 from a MultiValueTag, and lookupSymbol resolves pi.
 * Unknown names are reported with index 1 and a wrong argument count with index 2.
 */
package app.graphics.core.engine.vector.shape.expression;

import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public final class MathFunctions
{
	private static final ExpressionEvaluator evaluator = new ExpressionEvaluator();

	static
	{
		evaluator.symbols.add(new ForwardingListener());
		evaluator.functions.add(new MathFunctionHandler());
	}

	/**
	 * The pi branch sets the value and leaves index at 0; any other name gets index 1, which
	 * evaluate reports as an undefined symbol.
	 */
	static void lookupSymbol(Object sender, VariableLookup e)
	{
		if (StringUtils2.indexOfIgnoreCase(e.getName(), "pi", true) == 0)
		{
			e.setValue(3.141592653589793);
			return;
		}
		e.setIndex(1);
	}

	public static double evaluate(String expr)
	{
		return evaluator.evaluate(expr);
	}

	/**
	 * Names are tested in order with StringUtils2.indexOfIgnoreCase, a result of 0 counting as a
	 * match. A match with the wrong number of values sets index 2, so sqrt(1,2) fails as a
	 * parameter-count error. On success only scale is set; for example, pow with 2 and 3 hands
	 * both values to MathUtils.power.
	 */
	static void callFunction(Object sender, MultiValueTag e)
	{
		double result;
		if (StringUtils2.indexOfIgnoreCase(e.getDescription(), "abs", true) == 0)
		{
			if (e.getValues().size() != 1)
			{
				e.setIndex(2);
				return;
			}
			result = MathUtils.absDouble(e.getValues().get(0).doubleValue());
		}
		else if (StringUtils2.indexOfIgnoreCase(e.getDescription(), "pow", true) == 0)
		{
			if (e.getValues().size() != 2)
			{
				e.setIndex(2);
				return;
			}
			result = MathUtils.power(e.getValues().get(0).doubleValue(),
					e.getValues().get(1).doubleValue());
		}
		else if (StringUtils2.indexOfIgnoreCase(e.getDescription(), "round", true) == 0)
		{
			if (e.getValues().size() != 1)
			{
				e.setIndex(2);
				return;
			}
			result = MathUtils.roundHalfEven(e.getValues().get(0).doubleValue());
		}
		else if (StringUtils2.indexOfIgnoreCase(e.getDescription(), "sqrt", true) == 0)
		{
			if (e.getValues().size() != 1)
			{
				e.setIndex(2);
				return;
			}
			result = MathUtils.squareRoot(e.getValues().get(0).doubleValue());
		}
		else if (StringUtils2.indexOfIgnoreCase(e.getDescription(), "cos", true) == 0)
		{
			if (e.getValues().size() != 1)
			{
				e.setIndex(2);
				return;
			}
			result = MathUtils.cosine(e.getValues().get(0).doubleValue());
		}
		else if (StringUtils2.indexOfIgnoreCase(e.getDescription(), "sin", true) == 0)
		{
			if (e.getValues().size() != 1)
			{
				e.setIndex(2);
				return;
			}
			result = MathUtils.sine(e.getValues().get(0).doubleValue());
		}
		else
		{
			// atan2 is the last candidate, and failing it sets index 1.
			if (StringUtils2.indexOfIgnoreCase(e.getDescription(), "atan2", true) != 0)
			{
				e.setIndex(1);
				return;
			}
			if (e.getValues().size() != 2)
			{
				e.setIndex(2);
				return;
			}
			result = MathUtils.atan2(e.getValues().get(0).doubleValue(),
					e.getValues().get(1).doubleValue());
		}
		e.setScale(result);
	}
}
