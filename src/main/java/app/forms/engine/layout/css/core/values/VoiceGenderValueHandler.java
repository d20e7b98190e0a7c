/*
 * Translates voice-gender keywords to Flag2 values and back. Parsing lowercases the input and
 * stores the result in the first array element, and formatting switches on the value's bits.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Flag2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class VoiceGenderValueHandler extends KeywordValue<Flag2>
{
	private static final StringIndex voiceGenderKeywords = new StringIndex("child", "female", "male");

	@Override
	public final boolean parseInto(String str, Flag2[] intAry)
	{
		Flag2[] at = (Flag2[])intAry;
		// The list is alphabetical while the constants count the other way. "child" (index 0)
		// stores VALUE_2 and "male" (index 2) stores VALUE_0. Any other index throws.
		switch (voiceGenderKeywords.indexOf(StringUtils2.toLower(str)))
		{
			case 0: at[0] = Flag2.VALUE_2; return true;
			case 1: at[0] = Flag2.VALUE_1; return true;
			case 2: at[0] = Flag2.VALUE_0; return true;
			default: throw new ArgumentException("token");
		}
	}

	@Override
	public final String format(Flag2 v)
	{
		// Bits 0 is male and bits 2 is child, the reverse of the list order.
		switch (((Flag2)v).getBits())
		{
			case 0: return "male";
			case 1: return "female";
			case 2: return "child";
			default: throw new ArgumentException("value");
		}
	}
}
