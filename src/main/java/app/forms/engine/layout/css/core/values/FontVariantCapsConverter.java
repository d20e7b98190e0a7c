/*
 * Parses a font-variant-caps keyword into the ColorChoice constant at the same position and
 * formats a ColorChoice back by its bits. parseInto lowercases the input before the lookup, so
 * "Small-Caps" and "small-caps" give the same result, while format spells the keywords out in its
 * own cases. Both directions throw ArgumentException for anything unknown rather than returning
 * false.
 */
package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ColorChoice;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Maps the seven font-variant-caps keywords to ColorChoice by their position in the
 * list.
 */
final class FontVariantCapsConverter extends KeywordValue<ColorChoice> {
	private static final app.forms.core.util.base.StringIndex keywords;

	@Override
	final public boolean parseInto(String keyword, ColorChoice[] value) {
		// The caller's array must have the runtime type ColorChoice[]. Only value[0]
		// is set.
		ColorChoice[] types = ((ColorChoice[])value);

		// Indices 0 to 6 follow the keyword list in the static block, so adding a keyword means
		// extending that list, this switch and format together in the same order.
		switch (FontVariantCapsConverter.keywords.indexOf(StringUtils2.toLower(keyword))) {
			case 0 -> { types[0] = ColorChoice.ZERO; return true; }
			case 1 -> { types[0] = ColorChoice.ONE; return true; }
			case 2 -> { types[0] = ColorChoice.TWO; return true; }
			case 3 -> { types[0] = ColorChoice.THREE; return true; }
			case 4 -> { types[0] = ColorChoice.FOUR; return true; }
			case 5 -> { types[0] = ColorChoice.FIVE; return true; }
			case 6 -> { types[0] = ColorChoice.SIX; return true; }
			default -> throw new ArgumentException("value");
		}
	}

	@Override
	final public String format(ColorChoice value) {
		return switch (((ColorChoice)value).getBits()) {
			case 0 -> "normal";
			case 1 -> "small-caps";
			case 2 -> "all-small-caps";
			case 3 -> "petite-caps";
			case 4 -> "all-petite-caps";
			case 5 -> "titling-caps";
			case 6 -> "unicase";
			default -> throw new ArgumentException("value");
		};
	}

	static {
		keywords = new app.forms.core.util.base.StringIndex("normal", "small-caps", "all-small-caps", "petite-caps", "all-petite-caps", "titling-caps", "unicase");
	}
}
