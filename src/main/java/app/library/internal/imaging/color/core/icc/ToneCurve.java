/*
 * Base for tag curves. Subclasses supply evaluate and isInvalid. evaluateInverse uses bisection to
 * find the input in [0, 1] whose output matches a value, which assumes an increasing curve.
 */
package app.library.internal.imaging.color.core.icc;

import app.forms.common.runtime.interop.system.core.MathUtils;

abstract class ToneCurve extends TagType
{
	protected float[] params = null;
	
	public abstract float evaluate(float value);
	
	private float searchInverse(float value, float min, float minValue, float max, float maxValue)
	{
		float middle;
		
		while (true)
		{
			if (value <= minValue)
				return min;
			
			if (value >= maxValue)
				return max;
			
			// The search stops once the interval is at most 1e-05 wide and returns the endpoint
			// with the nearer output, about 17 halvings from [0, 1]. For x squared, 0.25 returns
			// 0.5 after one step, because evaluate(0.5) equals 0.25 and becomes the upper bound's
			// output.
			if (max - min <= 1e-05)
			{
				double d1 = MathUtils.absDouble(value - minValue), d2 = MathUtils.absDouble(maxValue - value);
				
				return (d1 < d2 ? min : max);
			}
			
			//bisect the remaining interval
			middle = (min + max) / 2f;
			float evalValue = evaluate(middle);
			
			if (value <= evalValue)
			{
				max = middle;
				maxValue = evalValue;
			}
			else
			{
				min = middle;
				minValue = evalValue;
			}
		}
	}
	
	public final float evaluateInverse(float value)
	{
		float min = 0f, max = 1f;
		return searchInverse(value, min, evaluate(min), max, evaluate(max));
	}
	
	public final void setParams(float[] value)
	{
		params = value;
	}
	
	public final float[] getParams() { return params; }
	
	public abstract boolean isInvalid();
}
