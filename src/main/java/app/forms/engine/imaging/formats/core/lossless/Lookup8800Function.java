/*
 * Selects the Predictors.applyLookup8800 variant through the LookupFunction interface, passing
 * every argument through unchanged.
 */
package app.forms.engine.imaging.formats.core.lossless;

final class Lookup8800Function extends LookupFunction
{
	@Override
	public final int applyLookup(int predictedInt, int[] transformedPredictedRIntCache, int transformedPredictedRIntCacheOffset)
	{
		return Predictors.applyLookup8800(predictedInt, transformedPredictedRIntCache, transformedPredictedRIntCacheOffset);
	}
}
