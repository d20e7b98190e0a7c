/*
 * Selects the Predictors.applyLookup9200 variant through the LookupFunction interface, passing
 * every argument through unchanged.
 */
package app.forms.engine.imaging.formats.core.lossless;

final class Lookup9200Function extends LookupFunction
{
	@Override
	public final int applyLookup(int predictedInt, int[] transformedPredictedRIntCache, int transformedPredictedRIntCacheOffset)
	{
		return Predictors.applyLookup9200(predictedInt, transformedPredictedRIntCache, transformedPredictedRIntCacheOffset);
	}
}
