package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Stage;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Describes the alignment of text inside an element.
 */
final class TextAlignProperty extends KeywordValue<Stage>
{
	/** Map of possible values */
	private static final StringIndex keywords = new StringIndex("left", "center", "right", "leftwards", "rightwards");

	/**
	 * Parses the keyword into its enum.
	 * @param keyword Keyword to be parsed.
	 * @param value Variable to store the result into.
	 * @return Parse result.
	 */
	@Override
	public final boolean parseInto(String keyword, Stage[] value)
	{
		// The cast fails with a ClassCastException unless the caller passes a Stage array; only
		// element zero is written.
		Stage[] value2 = (Stage[])value;
		// Matching ignores case, so "Center" and "CENTER" both give index 1; an unknown keyword
		// gives no match and falls to the default.
		switch (TextAlignProperty.keywords.indexOf(StringUtils2.toLower(keyword)))
		{
			case 0:
				value2[0] = Stage.ZERO;
				return true;
			case 1:
				value2[0] = Stage.ONE;
				return true;
			case 2:
				value2[0] = Stage.TWO;
				return true;
			case 3:
				value2[0] = Stage.THREE;
				return true;
			case 4:
				value2[0] = Stage.FOUR;
				return true;
			default:
				// An unknown keyword throws here rather than returning false, so this method never
				// returns false.
				throw new ArgumentException("value");
		}
	}
	/**
	 * Formats the enum into a keyword.
	 * @param value enum with the value.
	 * @return Formatted keyword.
	 */
	@Override
	public final String format(Stage value)
	{
		// Each bit value must map back to the same keyword parseInto gave it, so a keyword
		// survives a parse and format round trip.
		switch (((Stage)value).getBits())
		{
			case 0:
				return "left";
			case 1:
				return "center";
			case 2:
				return "right";
			case 3:
				return "leftwards";
			case 4:
				return "rightwards";
			default:
				throw new ArgumentException("value");
		}
	}
}
