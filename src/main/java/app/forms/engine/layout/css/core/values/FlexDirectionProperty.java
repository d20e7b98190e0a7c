package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.UnitType;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Describes the direction (row or column, optionally reversed) in which an element lays out its content.
 */
final class FlexDirectionProperty extends KeywordValue<UnitType>
{
	
	/** Map of possible values */
	private static final StringIndex keywords = new StringIndex("row", "row-reverse", "column", "column-reverse");

	/**
	 * Parses the keyword into its enum.
	 * @param keyword Keyword to be parsed.
	 * @param value reference to the variable to store the result into.
	 * @return Parsing result.
	 */
	@Override
	public final boolean parseInto(String keyword, UnitType[] value)
	{
		// The caller must pass a UnitType array, or the cast throws; only element zero is written.
		UnitType[] value2 = (UnitType[])value;
		// The list position becomes the stored bits, so "row-reverse" is 1 and "column-reverse" is
		// 3; keep the list and the cases aligned.
		switch (FlexDirectionProperty.keywords.indexOf(StringUtils2.toLower(keyword)))
		{
			case 0:
				value2[0] = UnitType.ZERO;
				return true;
			case 1:
				value2[0] = UnitType.ONE;
				return true;
			case 2:
				value2[0] = UnitType.TWO;
				return true;
			case 3:
				value2[0] = UnitType.THREE;
				return true;
			default:
				// A keyword not among the four throws rather than returning false.
				throw new ArgumentException("value");
		}
	}
	/**
	 * Formats the enum.
	 * @param value Enum to convert.
	 * @return Keyword resulting from the conversion of the enum.
	 */
	@Override
	public final String format(UnitType value)
	{
		// Bit values must map back to the same keywords parseInto assigned, or a parse and format
		// round trip changes the keyword.
		switch (((UnitType)value).getBits())
		{
			case 0:
				return "row";
			case 1:
				return "row-reverse";
			case 2:
				return "column";
			case 3:
				return "column-reverse";
			default:
				throw new ArgumentException("value");
		}
	}
}
