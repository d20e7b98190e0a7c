/*
 * Maps one channel to and from connection-space values scaled by a fixed white point, with an
 * optional 'kTRC' curve. setup must run before transform, because it loads the curve and
 * re-encodes whitePoint as Lab when the profile's connection space is Lab.
 */
package app.library.internal.imaging.color.core.icc;

final class LabToXyzStage extends ColorTransform
{
	private ToneCurve postCurve = null;
	private float[] whitePoint = { 0.9642f, 1f, 0.8249f };
	
	@Override
	public final void transform(float[] values)
	{
		applyForward(values);
		
		if (isInverse())
		{
			// One value fans out to three. With no curve, 0.5 becomes 0.5 times each white point
			// component.
			float factor = values[0];
			
			if (postCurve != null)
				factor = postCurve.evaluate(factor);
			
			values[0] = factor * whitePoint[0];
			values[1] = factor * whitePoint[1];
			values[2] = factor * whitePoint[2];
		}
		else
		{
			if (getProfile().getHeader().pcs == 1281450528 /* 'Lab ' */)
				values[0] = values[0] / whitePoint[0];
			else
				values[0] = values[1] / whitePoint[1];
			
			if (postCurve != null)
				values[0] = postCurve.evaluate(values[0]);
		}
		
		applyInverse(values);
	}
	
	@Override
	public final void setup()
	{
		super.setup();
		
		postCurve = (isInverse() ? getTag(1800688195 /* 'kTRC' */) : buildLookupTable(1800688195 /* 'kTRC' */));
		
		if (postCurve.isInvalid())
			postCurve = null;
		
		LabXyzConverter.encodeXyzForIcc(whitePoint);
		
		if (getProfile().getHeader().pcs == 1281450528 /* 'Lab ' */)
			LabXyzConverter.xyzToLab(whitePoint, false);
	}
}
