/*
 * Matches a PostScript procedure from an opening brace to its balancing closing brace. Each byte
 * it advances over is copied into a text buffer, and the collected text is published when the
 * listener is notified. depth counts brace nesting between those steps. reset clears the text, the
 * buffer and depth before the next match.
 */
package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;

class ProcedureScanner extends TokenMatcher {
    private int depth;
    private String text;
    private TextBuilder buffer;

    public ProcedureScanner(TokenMatcher parent, byte[] bytes) {
        super(parent, bytes);
        this.markFinished(true);
        this.startPatterns = new byte[][]{Encoding.getAscii().encodeString("{")};
        this.endPatterns = new byte[][]{Encoding.getAscii().encodeString("}")};
        this.buffer = new TextBuilder();
    }

    public final String getProcedureText() {
        return this.text;
    }

    // Tracks brace nesting so that only the outermost closing brace ends the procedure.
    @Override
    protected final void onAdvance(int position) {
        // 123 and 125 are the ASCII codes of { and }.
        if (this.bytes[position] == 123) {
            ++this.depth;
        } else if (this.bytes[position] == 125) {
            --this.depth;
        }

        // Each byte is decoded on its own as ASCII and appended, braces included.
        this.buffer.appendString(Encoding.getAscii().getString(new byte[]{this.bytes[position]}));
        super.onAdvance(position);
    }

    @Override
    public final void reset() {
        this.text = null;
        this.buffer = new TextBuilder();
        this.depth = 0;
        super.reset();
    }

    @Override
    protected final byte[] matchEnd(int position, int[] matchPosition) {
        matchPosition[0] = -1;
        byte[] pattern = super.getEndPatterns()[0];
        // A closing brace ends the match only at depth zero, so braces nested inside the procedure
        // do not end it. matchPosition[0] stays -1 when nothing matches.
        if (ByteMatcher.matchesAt(this.bytes, position, pattern) && this.depth == 0) {
            matchPosition[0] = position;
            return pattern;
        } else {
            return null;
        }
    }

    @Override
    protected final void notifyListener() {
        // The text is fixed only here, so getProcedureText returns null until a match completes,
        // and again after reset.
        this.text = this.buffer.toString();
        super.notifyListener();
    }
}
