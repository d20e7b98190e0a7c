package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Node2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Describes how the marquee will behave, and how the text will move.
 */
final class MarqueeBehaviorProperty extends KeywordValue<Node2>
{
	
	/** Map of possible values. */
	private static final StringIndex keywords = new StringIndex("scroll", "slide", "alternate");

	/**
	 * Parses the keyword into its enum.
	 * @param keyword Text to be parsed into enum.
	 * @param value reference to the variable to store the result into.
	 * @return Parsing result.
	 */
	@Override
	public final boolean parseInto(String keyword, Node2[] value)
	{
		// The caller must pass a Node2 array, or the cast throws; the result goes into element
		// zero.
		Node2[] value2 = (Node2[])value;
		// The list order gives the bits: "scroll" 0, "slide" 1, "alternate" 2. Case is ignored.
		switch (MarqueeBehaviorProperty.keywords.indexOf(StringUtils2.toLower(keyword)))
		{
			case 0:
				value2[0] = Node2.ZERO;
				return true;
			case 1:
				value2[0] = Node2.ONE;
				return true;
			case 2:
				value2[0] = Node2.TWO;
				return true;
			default:
				// An unmatched keyword throws here, with "token" as the argument name, unlike
				// format, which uses "value".
				throw new ArgumentException("token");
		}
	}
	/**
	 * Formats the enum of the marquee object and turns it into a keyword.
	 * @param value Enum to be converted.
	 * @return Text with the converted keyword.
	 */
	@Override
	public final String format(Node2 value)
	{
		// A Node2 whose bits fall outside 0 to 2 cannot be formatted and throws.
		switch (((Node2)value).getBits())
		{
			case 0:
				return "scroll";
			case 1:
				return "slide";
			case 2:
				return "alternate";
			default:
				throw new ArgumentException("value");
		}
	}
}
