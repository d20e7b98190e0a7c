/*
 * Holds two floats copied from the constructor and two point fields, and implements the range
 * callback with an onRange body that has no statements, so reporting any range leaves the object's
 * state unchanged.
 */
package lib.internal.imaging.core.fileformats.psd.layers;

import imaging.sdk.core.framework.internal.shared.processing.RangeCallback;
import app.forms.imaging.drawing.FloatPoint;

public class DoubleBits implements RangeCallback {

    public DoubleBits(float firstBits, float secondBits) {
        this.firstValue = firstBits;
        this.secondValue = secondBits;
    }

    private FloatPoint pointA = new FloatPoint();

    private FloatPoint pointB = new FloatPoint();

    private float firstValue;

    private float secondValue;

	@Override
	public final void onRange(int start, int end, int colors) {
	}

}
