/*
 * Converts cursor keywords to Slot2 values and back for the CSS layout engine. parseInto
 * lowercases the input, finds its position in the keyword list and writes the matching constant
 * into slot 0 of the caller's array. format goes the other way by switching on the value's bit
 * number. Here list position n always maps to VALUE_n, so adding a keyword means appending it to
 * the list and adding a case in both methods.
 */
package app.forms.engine.layout.css.core.values;

import app.forms.core.util.base.StringIndex;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Slot2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class CursorValueHandler extends KeywordValue<Slot2>
{
	/**
	 * Order matters here. Each keyword's position is the case number that parseInto switches on,
	 * so inserting a keyword in the middle would shift every later mapping.
	 */
	private static final StringIndex cursorKeywords = new StringIndex("auto", "crosshair", "default", "pointer", "move", "e-resize", "ne-resize", "nw-resize", "n-resize", "se-resize", "sw-resize", "s-resize", "w-resize", "text", "wait", "progress", "help", "url");

	@Override
	public final boolean parseInto(String str, Slot2[] intAry)
	{
		Slot2[] at = (Slot2[])intAry;
		// Lookup happens after lowercasing, so "Pointer" and "POINTER" both give index 3 and store
		// VALUE_3. Any index without a case throws, so this method either returns true or throws
		// and never returns false. The array must hold at least one element.
		switch (cursorKeywords.indexOf(StringUtils2.toLower(str)))
		{
			case 0: at[0] = Slot2.VALUE_0; return true;
			case 1: at[0] = Slot2.VALUE_1; return true;
			case 2: at[0] = Slot2.VALUE_2; return true;
			case 3: at[0] = Slot2.VALUE_3; return true;
			case 4: at[0] = Slot2.VALUE_4; return true;
			case 5: at[0] = Slot2.VALUE_5; return true;
			case 6: at[0] = Slot2.VALUE_6; return true;
			case 7: at[0] = Slot2.VALUE_7; return true;
			case 8: at[0] = Slot2.VALUE_8; return true;
			case 9: at[0] = Slot2.VALUE_9; return true;
			case 10: at[0] = Slot2.VALUE_10; return true;
			case 11: at[0] = Slot2.VALUE_11; return true;
			case 12: at[0] = Slot2.VALUE_12; return true;
			case 13: at[0] = Slot2.VALUE_13; return true;
			case 14: at[0] = Slot2.VALUE_14; return true;
			case 15: at[0] = Slot2.VALUE_15; return true;
			case 16: at[0] = Slot2.VALUE_16; return true;
			case 17: at[0] = Slot2.VALUE_17; return true;
			default: throw new ArgumentException("token");
		}
	}

	@Override
	public final String format(Slot2 v)
	{
		// Bits 0 through 17 give back the same spellings as the list. For example, bits 5 yields
		// "e-resize". Any other bit value throws.
		switch (((Slot2)v).getBits())
		{
			case 0: return "auto"; 
			case 1: return "crosshair"; 
			case 2: return "default"; 
			case 3: return "pointer";
			case 4: return "move";
			case 5: return "e-resize";
			case 6: return "ne-resize";
			case 7: return "nw-resize";
			case 8: return "n-resize";
			case 9: return "se-resize";
			case 10: return "sw-resize";
			case 11: return "s-resize";
			case 12: return "w-resize";
			case 13: return "text";
			case 14: return "wait";
			case 15: return "progress";
			case 16: return "help";
			case 17: return "url";
			default: throw new ArgumentException("value");
		}
	}
}
