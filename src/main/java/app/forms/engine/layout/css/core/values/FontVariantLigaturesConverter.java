/*
 * Converts one font-variant-ligatures keyword to a Ligatures constant and formats a constant back
 * to its keyword. parseInto lowercases the input, finds its position in the static list and stores
 * the constant of that ordinal name in the caller's array. format switches on getBits, so a round
 * trip needs each constant's bits to equal its position in the list. Unknown keywords or bits
 * throw ArgumentException.
 */
package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Ligatures;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Maps the ten font-variant-ligatures keywords to Ligatures. Only a single keyword is
 * handled per call; lists of several keywords are not combined here.
 */
final class FontVariantLigaturesConverter extends KeywordValue<Ligatures> {
	private static final app.forms.core.util.base.StringIndex keywords;

	@Override
	final public boolean parseInto(String keyword, Ligatures[] value) {
		// The cast requires a Ligatures[] array, and the parsed constant is stored in
		// its first slot.
		Ligatures[] flags = ((Ligatures[])value);

		// For example, "No-Contextual" lowercases to "no-contextual", which sits at index 9 and
		// stores Ligatures.NINE; a keyword not in the list falls to the default branch and throws.
		switch (FontVariantLigaturesConverter.keywords.indexOf(StringUtils2.toLower(keyword))) {
			case 0 -> { flags[0] = Ligatures.ZERO; return true; }
			case 1 -> { flags[0] = Ligatures.ONE; return true; }
			case 2 -> { flags[0] = Ligatures.TWO; return true; }
			case 3 -> { flags[0] = Ligatures.THREE; return true; }
			case 4 -> { flags[0] = Ligatures.FOUR; return true; }
			case 5 -> { flags[0] = Ligatures.FIVE; return true; }
			case 6 -> { flags[0] = Ligatures.SIX; return true; }
			case 7 -> { flags[0] = Ligatures.SEVEN; return true; }
			case 8 -> { flags[0] = Ligatures.EIGHT; return true; }
			case 9 -> { flags[0] = Ligatures.NINE; return true; }
			default -> throw new ArgumentException("value");
		}
	}

	@Override
	final public String format(Ligatures value) {
		return switch (((Ligatures)value).getBits()) {
			case 0 -> "normal";
			case 1 -> "none";
			case 2 -> "common-ligatures";
			case 3 -> "no-common-ligatures";
			case 4 -> "discretionary-ligatures";
			case 5 -> "no-discretionary-ligatures";
			case 6 -> "historical-ligatures";
			case 7 -> "no-historical-ligatures";
			case 8 -> "contextual";
			case 9 -> "no-contextual";
			default -> throw new ArgumentException("value");
		};
	}

	static {
		// Ten entries, in the order both switches use.
		keywords = new app.forms.core.util.base.StringIndex("normal", "none", "common-ligatures", "no-common-ligatures", "discretionary-ligatures", "no-discretionary-ligatures", "historical-ligatures", "no-historical-ligatures", "contextual", "no-contextual");
	}
}
