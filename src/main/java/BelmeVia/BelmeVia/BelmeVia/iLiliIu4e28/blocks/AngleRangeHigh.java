package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks;

/** Preset range from 195 to 285 degrees, peaking between 225 and 255. */
final class AngleRangeHigh extends AngleRange {
	AngleRangeHigh(HueResource resource) {
		setStartAngle((short)195);
		setPeakStart((short)225);
		setPeakEnd((short)255);
		setEndAngle((short)285);
	}
}
