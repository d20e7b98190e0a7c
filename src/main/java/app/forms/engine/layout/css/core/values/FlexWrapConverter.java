package app.forms.engine.layout.css.core.values;


import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.ui.components.core.flags.ConstantsBravo;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * Maps the three flex-wrap keywords to ConstantsBravo and back. The keyword list order
 * must match the constants chosen in tryParse and the bit values handled in format.
 */
final class FlexWrapConverter extends KeywordValue<ConstantsBravo> {
	private static final app.forms.core.util.base.StringIndex keywords;

	@Override
	final public boolean parseInto(String keyword, ConstantsBravo[] value) {
		ConstantsBravo[] types = ((ConstantsBravo[])value);

		switch (FlexWrapConverter.keywords.indexOf(StringUtils2.toLower(keyword))) {
			case 0 -> {
				types[0] = ConstantsBravo.ZERO;
				return true;
			}
			case 1 -> {
				types[0] = ConstantsBravo.ONE;
				return true;
			}
			case 2 -> {
				types[0] = ConstantsBravo.TWO;
				return true;
			}
			default -> throw new ArgumentException("value");
		}
	}

	@Override
	final public String format(ConstantsBravo value) {
		// The text chosen here must match the keyword order in tryParse so that parsing the output
		// gives back the same value.
		return switch (((ConstantsBravo)value).getBits()) {
			case 0 -> "nowrap";
			case 1 -> "wrap";
			case 2 -> "wrap-reverse";
			default -> throw new ArgumentException("value");
		};
	}

	static {
		keywords = new app.forms.core.util.base.StringIndex("nowrap", "wrap", "wrap-reverse");
	}
}
