/*
 * Holds a hue range as four angles and three levels, stored as seven shorts. Each angle setter
 * re-runs normalizeAngles, which adds 360 where needed so the angles rise past the origin. The
 * contains and interpolate methods then test an angle against these unwrapped bounds.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

import imaging.sdk.core.framework.internal.shared.processing.ByteUtils;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.imaging.core.PixelStreamWrapper;

public class AngleRange {
	public AngleRange() {
		startLevel = 0;
		peakLevel = 0;
		endLevel = 0;
	}

	/**
	 * Offsets 0 to 12 hold seven shorts, so data needs at least 14 bytes. Angles pass through the
	 * setters and are normalized, while levels are stored as read.
	 */
	public AngleRange(byte[] data) {
		setStartAngle(ByteUtils.readShort(data, 0));
		setPeakStart(ByteUtils.readShort(data, 2));
		setPeakEnd(ByteUtils.readShort(data, 4));
		setEndAngle(ByteUtils.readShort(data, 6));
		startLevel = ByteUtils.readShort(data, 8);
		peakLevel = ByteUtils.readShort(data, 10);
		endLevel = ByteUtils.readShort(data, 12);
	}

	/** Contiguous hue across origin */
	private void normalizeAngles() {
		// Example: 330, 350, 10, 30 becomes 330, 350, 370, 390. Each check adds 360 at most once,
		// after the preceding angle has been adjusted.
		if (peakStart < startAngle)
			peakStart += 360;
		if (peakEnd < peakStart)
			peakEnd += 360;
		if (endAngle < peakEnd)
			endAngle += 360;
	}
	private short startLevel;
	private short peakLevel;
	private short endLevel;

	public final short getPeakLevel() {
		return peakLevel;
	}

	/** Whether the angle, or the angle plus 360, lies between peak start and peak end. */
	public final boolean containsAngle(double angle) {
		// The second test catches angles past the origin: with a peak from 350 to 370, angle 5
		// tests as 365.
		return (angle >= peakStart && angle <= peakEnd)
			|| (angle + 360 >= peakStart && angle + 360 <= peakEnd);
	}

	public final short getStartLevel() {
		return startLevel;
	}

	private short startAngle;
	private short peakStart;
	public final void setStartAngle(short value) {
		startAngle = value;
		normalizeAngles();
	}

	public final short getEndLevel() {
		return endLevel;
	}

	private short peakEnd;
	private short endAngle;
	public final void setEndAngle(short value) {
		endAngle = value;
		normalizeAngles();
	}

	/** Find how far between peak and neighbor (as a factor from 0 to 1.0.) */
	public final double interpolate(double angle) {
		// Picks the nearer ramp by remainder, start or end, and divides the offset by that ramp's
		// width; start 135, peak start 165 and angle 150 give 15/30 = 0.5. A zero-width ramp
		// yields Infinity or NaN rather than throwing.
		return MathUtils.absDouble((angle - startAngle) % 360) <= MathUtils.absDouble((endAngle - angle) % 360)
			? (angle - startAngle + 360) % 360 / (peakStart - startAngle)
			: (endAngle - angle + 360) % 360 / (endAngle - peakEnd);
	}

	/** Write back the relative angles, normalized to the range 0-360, and the levels. */
	public final void writeTo(PixelStreamWrapper stream) {
		// Fields go out in the same order the byte constructor reads them, and an unwrapped 390 is
		// written back as 30.
		stream.writeBytes(ByteUtils.shortToBytes((short)(startAngle % 360)));
		stream.writeBytes(ByteUtils.shortToBytes((short)(peakStart % 360)));
		stream.writeBytes(ByteUtils.shortToBytes((short)(peakEnd % 360)));
		stream.writeBytes(ByteUtils.shortToBytes((short)(endAngle % 360)));
		stream.writeBytes(ByteUtils.shortToBytes(startLevel));
		stream.writeBytes(ByteUtils.shortToBytes(peakLevel));
		stream.writeBytes(ByteUtils.shortToBytes(endLevel));
	}

	public final void setPeakEnd(short value) {
		peakEnd = value;
		normalizeAngles();
	}

	public final void setPeakStart(short value) {
		peakStart = value;
		normalizeAngles();
	}

	/** Whether the angle, or the angle plus 360, lies between start angle and end angle. */
	public final boolean containsAngleInSpan(double angle) {
		return (angle >= startAngle && angle <= endAngle)
			|| (angle + 360 >= startAngle && angle + 360 <= endAngle);
	}
}
