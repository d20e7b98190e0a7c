package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

/** Preset range from 135 to 225 degrees, peaking between 165 and 195. */
final class AngleRangeLow extends AngleRange {
	AngleRangeLow(HueResource resource) {
		setStartAngle((short)135);
		setPeakStart((short)165);
		setPeakEnd((short)195);
		setEndAngle((short)225);
	}
}
