package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Mark;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Describes the visibility of an object.
 */
final class VisibilityProperty extends KeywordValue<Mark>
{
	
	private static final StringIndex keywords = new StringIndex("hide", "show");

	/**
	 * Parses the keyword into its enum.
	 * @param keyword Keyword to be parsed.
	 * @param value reference to the variable to store the result into.
	 * @return A value indicating the result of the parsing was successful or not.
	 */
	@Override
	public final boolean parseInto(String keyword, Mark[] value)
	{
		// The caller must pass a Mark array; the result goes into element zero.
		Mark[] value2 = (Mark[])value;
		int index = VisibilityProperty.keywords.indexOf(StringUtils2.toLower(keyword));
		switch (index)
		{
			// The mapping is inverted: "hide" is index 0 but stores Mark.ONE, and "show" stores
			// Mark.ZERO.
			case 0:
				value2[0] = Mark.ONE;
				return true;
			case 1:
				value2[0] = Mark.ZERO;
				return true;
			default:
				throw new ArgumentException("value");
		}
	}
	/**
	 * Formats the enum of the object and turns it into its keyword counterpart.
	 * @param value Enum.
	 * @return The keyword representing the enum.
	 */
	@Override
	public final String format(Mark value)
	{
		// The bits are read back with the same inverted mapping as parseInto, so bits 1 give
		// "hide" and 0 gives "show".
		switch (((Mark)value).getBits())
		{
			case 0:
				return "show";
			case 1:
				return "hide";
			default:
				throw new ArgumentException("value");
		}
	}
}
