/*
 * Converts affine matrices between the forms drawing type and the engine transform type by copying
 * the six coefficients each way.
 */
package app.forms.system.drawing.impl.util;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;

public final class AffineConverter
{
	public static app.core.shared.graphics.internal.engine.transform.AffineMatrix toAffine(AffineMatrix source)
	{
		float[] arr = source.toArray();
		// The six array entries go to the engine constructor in the same order that toArray
		// returns them.
		return	new app.core.shared.graphics.internal.engine.transform.AffineMatrix(arr[0], arr[1], arr[2], arr[3], arr[4], arr[5]);
	}

	public static AffineMatrix fromAffine(app.core.shared.graphics.internal.engine.transform.AffineMatrix source)
	{
		return new AffineMatrix(source.getScaleX(), source.getShearY(), source.getShearX(), source.getScaleY(), source.getTranslateX(), source.getTranslateY());
	}
}
