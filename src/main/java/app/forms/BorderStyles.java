package app.forms;

/**
 * Maps border style keywords to a flag.
 */
final class BorderStyles
{
	private static final app.forms.core.util.base.StringIndex STYLE_KEYWORDS;
	static
	{
		STYLE_KEYWORDS = new app.forms.core.util.base.StringIndex("S", "solid", "C", "cloudy");
	}

	// Returns 1 for the cloudy style ("C" or "cloudy"), 0 otherwise.
	public static int isBorderStyle(String value)
	{
		int idx = STYLE_KEYWORDS.indexOf(value);
		// Indices 2 and 3 are "C" and "cloudy" in the keyword list, so the keyword order must not
		// change.
		if (idx != 2 && idx != 3)
		{
			return 0;
		}
		return 1;
	}
}
