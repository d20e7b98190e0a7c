/*
 * Selects the Predictors.applyLookup8400 variant through the LookupFunction interface, passing
 * every argument through unchanged.
 */
package app.forms.engine.imaging.formats.core.lossless;

final class Lookup8400Function extends LookupFunction
{
	@Override
	public final int applyLookup(int predictedInt, int[] transformedPredictedRIntCache, int transformedPredictedRIntCacheOffset)
	{
		return Predictors.applyLookup8400(predictedInt, transformedPredictedRIntCache, transformedPredictedRIntCacheOffset);
	}
}
