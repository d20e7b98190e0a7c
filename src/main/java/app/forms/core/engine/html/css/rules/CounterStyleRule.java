/*
 * Models an @counter-style rule. Setters store the name, type, prefix, suffix and fallback, and
 * callers add symbols to the live list that getSymbols returns. getDescription assembles these
 * into one line; each optional part is printed only when it is non-empty, while the name is always
 * written.
 */
package app.forms.core.engine.html.css.rules;

import app.forms.core.collections.ResizableList;
import app.forms.core.runtime.model.base.types.AbstractElement;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class CounterStyleRule extends AbstractRule implements AbstractElement {

	private String type;
	private ResizableList<String> symbols;
	private String name;
	private String suffix;
	private String prefix;
	private String fallback;

	public CounterStyleRule(final StyleSheet sheet, final AbstractElement parent) {
		super(sheet, parent, (short) 11);

		symbols = new ResizableList<>();
	}

	public void setName(final String value) {
        name = value;
	}

	public ResizableList<String> getSymbols() {
        return symbols;
	}

	public void setType(final String value) {
        type = value;
	}

	/**
	 * Wraps each symbol in single quotes and puts one space between them, so symbols a and b give
	 * 'a' 'b'; an empty list gives an empty string.
	 */
	public String formatGlyphs() {
		if (symbols.isEmpty()) {
            return StringUtils2.EMPTY;
		}

		final TextBuilder sb = new TextBuilder();
		final ResizableList.Enumerator<String> it = symbols.typedIterator();

		if (it.hasNext()) {
            sb.appendFormat("'{0}'", it.next());
		}

		while (it.hasNext()) {
            sb.appendFormat(" '{0}'", it.next());
		}

        return sb.toString();
	}

	public void setSuffix(final String value) {
        suffix = value;
	}

	public void setPrefix(final String value) {
        prefix = value;
	}

	public void setFallback(final String value) {
        fallback = value;
	}

	@Override
	public String getDescription() {
		final TextBuilder sb = new TextBuilder();
        // The doubled brace in the pattern yields a literal opening brace, so a rule named foo
        // starts as @counter-style foo {.
        sb.appendFormat("{0} {1} {{", "@counter-style", name);
		if (!StringUtils2.isNullOrEmpty(type)) {
            sb.appendFormat(" type: {0};", type);
		}

		if (symbols.size() != 0) {
            sb.appendFormat(" glyphs: {0};", formatGlyphs());
		}

		if (!StringUtils2.isNullOrEmpty(prefix)) {
            sb.appendFormat(" prefix: {0};", prefix);
		}

		if (!StringUtils2.isNullOrEmpty(suffix)) {
            sb.appendFormat(" suffix: {0};", suffix);
		}

		if (!StringUtils2.isNullOrEmpty(fallback)) {
            sb.appendFormat(" fallback: {0};", fallback);
		}

        // The closing brace follows the last part with no space, so name foo, type cyclic and
        // symbols a, b give @counter-style foo { type: cyclic; glyphs: 'a' 'b';}.
        sb.appendString("}");
        return sb.toString();
	}
}
