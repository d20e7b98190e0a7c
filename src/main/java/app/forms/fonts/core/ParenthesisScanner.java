/*
 * Matches a parenthesised span that starts at an opening parenthesis and collects its bytes as
 * ASCII text. Each advanced byte adjusts a nesting depth, and matchEnd accepts a closing
 * parenthesis only at depth zero. When the match completes, the collected text is frozen into
 * content before listeners are notified.
 */
package app.forms.fonts.core;

import app.forms.lib.core.system.text.TextBuilder;
class ParenthesisScanner extends TokenMatcher {
	public ParenthesisScanner(TokenMatcher parent, byte[] buffer) {
		super(parent, buffer);
		markFinished(true);
		startPatterns = new byte[][] { app.forms.runtime.compat.system.text.Encoding.getAscii()
				.encodeString("(") };
		// There is no fixed end pattern; only matchEnd finds the end.
		endPatterns = new byte[0][];
		this.buffer = new app.forms.lib.core.system.text.TextBuilder();
	}

	private app.forms.lib.core.system.text.TextBuilder buffer;

	public final String getContent() {
		return content;
	}

	private String content;

	@Override
	protected final void onAdvance(int position) {
		// Bytes 40 and 41 are the ASCII codes for '(' and ')'.
		if ((bytes[position] & 255) == 40) {
			depth = depth + 1;
		} else if ((bytes[position] & 255) == 41) {
			depth = depth - 1;
		}

		(buffer).appendString(
				(app.forms.runtime.compat.system.text.Encoding.getAscii()).getString(new byte[] { bytes[position] }));
		super.onAdvance(position);
	}

	@Override
	public final void reset() {
		content = null;
		depth = 0;
		buffer = new app.forms.lib.core.system.text.TextBuilder();
		super.reset();
	}

	private int depth;

	@Override
	protected final byte[] matchEnd(int position, int[] length) {
		byte[] end;
		// -1 means no end was found; on a match it becomes the position of the closing
		// parenthesis.
		length[0] = -1;
		end = app.forms.runtime.compat.system.text.Encoding.getAscii().encodeString(")");
		// only a closing parenthesis outside any nested pair ends the match
		if (ByteMatcher.matchesAt(bytes, position, end) && depth == 0) {
			length[0] = position;
			return end;
		}

		return null;
	}

	@Override
	protected final void notifyListener() {
		// Captured before notifying, so listeners that read getContent see the finished text.
		content = (buffer).toString();
		super.notifyListener();
	}
}
