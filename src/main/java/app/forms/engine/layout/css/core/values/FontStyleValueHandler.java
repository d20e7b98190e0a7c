/*
 * Maps the font-style keywords normal, italic and oblique to Kind values and back, parsing without
 * regard to case into the first slot of a caller-supplied array.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Kind;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class FontStyleValueHandler extends KeywordValue<Kind>
{
	private static final StringIndex fontStyleKeywords = new StringIndex("italic", "normal", "oblique");

	@Override
	public final boolean parseInto(String str, Kind[] fs)
	{
		Kind[] at = (Kind[])fs;
		// The list is alphabetical, so its positions differ from the Kind numbering. "italic" is
		// index 0 but stores VALUE_1, and "normal" is index 1 and stores VALUE_0.
		switch (fontStyleKeywords.indexOf(StringUtils2.toLower(str)))
		{
			case 0: at[0] = Kind.VALUE_1; return true;
			case 1: at[0] = Kind.VALUE_0; return true;
			case 2: at[0] = Kind.VALUE_2; return true;
			default: throw new ArgumentException("value");
		}
	}

	@Override
	public final String format(Kind v)
	{
		// Switches on bit values rather than list positions, so bits 0 formats as normal.
		switch (((Kind)v).getBits())
		{
			case 0: return "normal";
			case 1: return "italic";
			case 2: return "oblique";
			default: throw new ArgumentException("value");
		}
	}
}
