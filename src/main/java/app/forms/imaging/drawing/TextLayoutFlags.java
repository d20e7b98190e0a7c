package app.forms.imaging.drawing;

final class TextLayoutFlags extends app.forms.imaging.core.BitFlags.SingleFlags {
	/**
	 * The constructor.
	 * @param enumType The type of the enum.
	 * @param valueType The type of value the flags are based on.
	 */
	TextLayoutFlags(Class enumType, Class valueType)
	{
		super(enumType, valueType);
		// Each name maps to a distinct single bit, so values can be combined with OR; the gaps
		// between 0x04, 0x20 and 0x0400 are simply unused bits.
		addValue("DirectionRightToLeft", 0x01L);
		addValue("DirectionVertical", 0x02L);
		addValue("FitBlackBox", 0x04L);
		addValue("DisplayFormatControl", 0x20L);
		addValue("NoFontFallback", 0x0400L);
		addValue("MeasureTrailingSpaces", 0x0800L);
		addValue("NoWrap", 0x1000L);
		addValue("LineLimit", 0x2000L);
		addValue("NoClip", 0x4000L);
	}
}
