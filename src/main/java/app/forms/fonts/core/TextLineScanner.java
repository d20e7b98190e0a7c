/*
 * Matches a line that starts with the ASCII bytes CC and ends at a CR LF, CR or LF break,
 * gathering each advanced byte as text. It has no child matchers. The collected text becomes
 * available through getText once the listener is notified.
 */
package app.forms.fonts.core;

import app.forms.lib.core.system.text.TextBuilder;
class TextLineScanner extends ParserBase {
	private String text;

	private app.forms.lib.core.system.text.TextBuilder buffer;

	public final String getText() {
		return text;
	}

	public TextLineScanner(ParserContext state, ParserBase parent) {
		super(state, parent);
		startPatterns = new byte[][] {
				app.forms.runtime.compat.system.text.Encoding.getAscii().encodeString("CC") };

		endPatterns = new byte[][] {
				app.forms.runtime.compat.system.text.Encoding.getAscii().encodeString("\r\n"),
				app.forms.runtime.compat.system.text.Encoding.getAscii().encodeString("\r"),
				app.forms.runtime.compat.system.text.Encoding.getAscii().encodeString("\n") };
		super.setChildren(new TokenMatcher[] {});
	}

	@Override
	public final void accept(Object token) {
		super.accept(token);
	}

	/**
	 * buffer is created only by reset, so reset must run before the first byte arrives.
	 */
	@Override
	protected final void onAdvance(int position) {
		(buffer).appendString(
				(app.forms.runtime.compat.system.text.Encoding.getAscii()).getString(new byte[] { bytes[position] }));
		super.onAdvance(position);
	}

	@Override
	public final void reset() {
		text = null;
		buffer = new app.forms.lib.core.system.text.TextBuilder();
		super.reset();
	}

	@Override
	protected final void notifyListener() {
		// The snapshot is taken before listeners run, so getText is already current for them.
		text = (buffer).toString();
		super.notifyListener();
	}
}
