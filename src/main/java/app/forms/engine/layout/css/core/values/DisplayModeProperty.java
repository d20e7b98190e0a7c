package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.IndexSet04;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Describes how an object will be presented (drawn/painted), how much will be seen.
 */
final class DisplayModeProperty extends KeywordValue<IndexSet04>
{
	
	/** Map of possible values and their equivalent keywords */
	private static final StringIndex keywords = new StringIndex("none", "objects", "spaces", "ink", "edges");

	/**
	 * Parses the keyword into its enum.
	 * @param keyword Keyword to be parsed.
	 * @param value reference to the variable to store the result into.
	 * @return Parse result.
	 */
	@Override
	public final boolean parseInto(String keyword, IndexSet04[] value)
	{
		// The caller must pass an IndexSet04 array, or the cast throws; only element zero receives
		// the parsed value.
		IndexSet04[] value2 = (IndexSet04[])value;
		// The position in the keyword list is the bit value stored, so "none" is 0 and "edges" is
		// 4; reordering the list changes stored values.
		switch (DisplayModeProperty.keywords.indexOf(StringUtils2.toLower(keyword)))
		{
			case 0:
				value2[0] = IndexSet04.ZERO;
				return true;
			case 1:
				value2[0] = IndexSet04.ONE;
				return true;
			case 2:
				value2[0] = IndexSet04.TWO;
				return true;
			case 3:
				value2[0] = IndexSet04.THREE;
				return true;
			case 4:
				value2[0] = IndexSet04.FOUR;
				return true;
			default:
				// A keyword outside the five listed throws instead of returning false.
				throw new ArgumentException("value");
		}
	}
	/**
	 * Formats the enum of an object and turns it into its keyword counterpart.
	 * @param value enum of object.
	 * @return String of keyword representing the enum.
	 */
	@Override
	public final String format(IndexSet04 value)
	{
		// The cases must stay in step with the keyword order in parseInto, or formatting a parsed
		// value returns a different keyword.
		switch (((IndexSet04)value).getBits())
		{
			case 0:
				return "none";
			case 1:
				return "objects";
			case 2:
				return "spaces";
			case 3:
				return "ink";
			case 4:
				return "edges";
			default:
				throw new ArgumentException("value");
		}
	}
}
