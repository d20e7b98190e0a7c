/*
 * Converts the font-size keywords "smaller" and "larger" to Mode constants and back: parseInto
 * lowercases the keyword, finds its index in the static list and stores a constant, while format
 * switches on the constant's bits.
 */
package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.Mode;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class FontSizeKeywordConverter extends KeywordValue<Mode> {
	private static final app.forms.core.util.base.StringIndex keywords;

	@Override
	final public boolean parseInto(String keyword, Mode[] value) {
		Mode[] sizes = ((Mode[])value);

		// The indices cross over: index 0 ("smaller") stores VALUE_1 and index 1 ("larger") stores
		// VALUE_0. Any other text throws.
		switch (FontSizeKeywordConverter.keywords.indexOf(StringUtils2.toLower(keyword))) {
			case 0 -> {
				sizes[0] = Mode.VALUE_1;
				return true;
			}
			case 1 -> {
				sizes[0] = Mode.VALUE_0;
				return true;
			}
			default -> throw new ArgumentException("token");
		}
	}

	@Override
	final public String format(Mode value) {
		return switch (((Mode)value).getBits()) {
			case 0 -> "larger";
			case 1 -> "smaller";
			default -> throw new ArgumentException("value");
		};
	}

	static {
		keywords = new app.forms.core.util.base.StringIndex("smaller", "larger");
	}
}
