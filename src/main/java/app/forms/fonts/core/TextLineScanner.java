package app.forms.fonts.core;

import app.forms.lib.core.system.text.TextBuilder;
class TextLineScanner extends ParserBase {
	private String text;

	private app.forms.lib.core.system.text.TextBuilder buffer;

	public final String getText() {
		return text;
	}

	public TextLineScanner(ScanContext state, ParserBase parent) {
		super(state, parent);
		startPatterns = new byte[][] {
				app.forms.lib.core.system.text.CodePage.getAscii().encodeString("CC") };

		endPatterns = new byte[][] {
				app.forms.lib.core.system.text.CodePage.getAscii().encodeString("\r\n"),
				app.forms.lib.core.system.text.CodePage.getAscii().encodeString("\r"),
				app.forms.lib.core.system.text.CodePage.getAscii().encodeString("\n") };
		super.setChildren(new TokenMatcher[] {});
	}

	@Override
	public final void accept(Object token) {
		super.accept(token);
	}

	@Override
	protected final void onAdvance(int position) {
		(buffer).appendString(
				(app.forms.lib.core.system.text.CodePage.getAscii()).decode(new byte[] { bytes[position] }));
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
		text = (buffer).toString();
		super.notifyListener();
	}
}
