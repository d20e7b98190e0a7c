package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.BorderStyle;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Describes an aligning type of vertical ways.
 */
final class VerticalAlignProperty extends KeywordValue<BorderStyle>
{
	
	/** Map of possible values */
	private static final StringIndex keywords = new StringIndex("baseline", "sub", "super");

	/**
	 * Parses the keyword into its enum.
	 * @param keyword Keyword to be parsed.
	 * @param value reference to the variable to store the result into.
	 * @return Parsing result.
	 */
	@Override
	public final boolean parseInto(String keyword, BorderStyle[] value)
	{
		// The caller must pass a BorderStyle array, or the cast throws; the result goes into
		// element zero.
		BorderStyle[] value2 = (BorderStyle[])value;
		// The list position gives the bits: "baseline" 0, "sub" 1, "super" 2. Matching ignores
		// case.
		switch (VerticalAlignProperty.keywords.indexOf(StringUtils2.toLower(keyword)))
		{
			case 0:
				value2[0] = BorderStyle.ZERO;
				return true;
			case 1:
				value2[0] = BorderStyle.ONE;
				return true;
			case 2:
				value2[0] = BorderStyle.TWO;
				return true;
			default:
				// Unknown keywords throw, naming "token", so this method never returns false.
				throw new ArgumentException("token");
		}
	}
	/**
	 * Formats the enum into its keyword and returns it.
	 * @param value enum to format and convert.
	 * @return String with the converted enum.
	 */
	@Override
	public final String format(BorderStyle value)
	{
		// Only bits 0 to 2 are formatted; any other BorderStyle value throws.
		switch (((BorderStyle)value).getBits())
		{
			case 0:
				return "baseline";
			case 1:
				return "sub";
			case 2:
				return "super";
			default:
				throw new ArgumentException("value");
		}
	}
}
