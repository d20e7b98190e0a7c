package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Tone;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Maps the five keywords "none", "first", "last", "force-end" and "allow-end" to Tone
 * by their index in the list.
 */
final class EdgeTrimConverter extends KeywordValue<Tone> {
	private static final app.forms.core.util.base.StringIndex keywords;

	@Override
	final public boolean parseInto(String keyword, Tone[] value) {
		// Only value[0] is written, and the array must be a Tone[]. The lookup ignores
		// case.
		Tone[] types = ((Tone[])value);

		switch (EdgeTrimConverter.keywords.indexOf(StringUtils2.toLower(keyword))) {
			case 0 -> {
				types[0] = Tone.ZERO;
				return true;
			}
			case 1 -> {
				types[0] = Tone.ONE;
				return true;
			}
			case 2 -> {
				types[0] = Tone.TWO;
				return true;
			}
			case 3 -> {
				types[0] = Tone.THREE;
				return true;
			}
			case 4 -> {
				types[0] = Tone.FOUR;
				return true;
			}
			// An unrecognised keyword is reported by throwing, not by returning false.
			default -> {
				throw new ArgumentException("value");
			}
		}
	}

	@Override
	final public String format(Tone value) {
		// Bits 0 to 4 map back to the keyword at the same index. For example, bits 3 gives
		// "force-end".
		return switch (((Tone)value).getBits()) {
			case 0 -> "none";
			case 1 -> "first";
			case 2 -> "last";
			case 3 -> "force-end";
			case 4 -> "allow-end";
			default -> throw new ArgumentException("value");
		};
	}

	static {
		keywords = new app.forms.core.util.base.StringIndex("none", "first", "last", "force-end", "allow-end");
	}
}
