package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Baseline;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Maps the twelve dominant-baseline keywords to Baseline. Each keyword's position in
 * the list (0 to 11) selects the constant of the same ordinal name.
 */
final class DominantBaselineConverter extends KeywordValue<Baseline> {
	private static final app.forms.core.util.base.StringIndex keywords;

	/**
	 * The array passed in must really be a Baseline[], or the cast throws
	 * ClassCastException. Only slot 0 is written. Keywords outside the list throw
	 * ArgumentException, so this never returns false.
	 */
	@Override
	final public boolean parseInto(String keyword, Baseline[] value) {
		Baseline[] type = ((Baseline[])value);

		switch (DominantBaselineConverter.keywords.indexOf(StringUtils2.toLower(keyword))) {
			case 0 -> { type[0] = Baseline.ZERO; return true; }
			case 1 -> { type[0] = Baseline.ONE; return true; }
			case 2 -> { type[0] = Baseline.TWO; return true; }
			case 3 -> { type[0] = Baseline.THREE; return true; }
			case 4 -> { type[0] = Baseline.FOUR; return true; }
			case 5 -> { type[0] = Baseline.FIVE; return true; }
			case 6 -> { type[0] = Baseline.SIX; return true; }
			case 7 -> { type[0] = Baseline.SEVEN; return true; }
			case 8 -> { type[0] = Baseline.EIGHT; return true; }
			case 9 -> { type[0] = Baseline.NINE; return true; }
			case 10 -> { type[0] = Baseline.TEN; return true; }
			case 11 -> { type[0] = Baseline.ELEVEN; return true; }
			default -> throw new ArgumentException("token");
		}
	}

	@Override
	final public String format(Baseline value) {
		// Each bit value must give the keyword at the same index in the list. For example, bits 6
		// gives "central", which is index 6 in the list. Any other bits throw.
		return switch (((Baseline)value).getBits()) {
			case 0 -> "baseline";
			case 1 -> "use-script";
			case 2 -> "before-edge";
			case 3 -> "text-before-edge";
			case 4 -> "after-edge";
			case 5 -> "text-after-edge";
			case 6 -> "central";
			case 7 -> "middle";
			case 8 -> "ideographic";
			case 9 -> "alphabetic";
			case 10 -> "hanging";
			case 11 -> "mathematical";
			default -> throw new ArgumentException("value");
		};
	}

	static {
		keywords = new app.forms.core.util.base.StringIndex("baseline", "use-script", "before-edge", "text-before-edge", "after-edge", "text-after-edge", "central", "middle", "ideographic", "alphabetic", "hanging", "mathematical");
	}
}
