package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Lane;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Describes the repetition of the background image of an element, how it behaves over it.
 */
final class BackgroundRepeatProperty extends KeywordValue<Lane>
{
	
	/** Map of possible values */
	private static final StringIndex keywords = new StringIndex("repeat", "repeat-x", "repeat-y", "no-repeat");

	/**
	 * Parses the keyword into its enum.
	 * @param keyword Keyword to be parsed.
	 * @param value reference to the variable to store the result into.
	 * @return Parsing result.
	 */
	@Override
	public final boolean parseInto(String keyword, Lane[] value)
	{
		// The caller must pass a Lane array, or the cast throws; the result goes into element
		// zero.
		Lane[] value2 = (Lane[])value;
		int index = BackgroundRepeatProperty.keywords.indexOf(StringUtils2.toLower(keyword));
		// The list order does not match the bits: "repeat" stores TWO, "repeat-x" ZERO and
		// "repeat-y" ONE, while "no-repeat" stores THREE.
		switch (index)
		{
			case 0:
				value2[0] = Lane.TWO;
				return true;
			case 1:
				value2[0] = Lane.ZERO;
				return true;
			case 2:
				value2[0] = Lane.ONE;
				return true;
			case 3:
				value2[0] = Lane.THREE;
				return true;
			default:
				throw new ArgumentException("token");
		}
	}
	/**
	 * Formats the enum and returns it.
	 * @param value Enum object to convert.
	 * @return String result.
	 */
	@Override
	public final String format(Lane value)
	{
		// The reverse mapping follows the same reordering, so bits 2 give "repeat" and bits 0 give
		// "repeat-x"; both switches must change together.
		switch (((Lane)value).getBits())
		{
			case 0:
				return "repeat-x";
			case 1:
				return "repeat-y";
			case 2:
				return "repeat";
			case 3:
				return "no-repeat";
			default:
				throw new ArgumentException("value");
		}
	}
}
