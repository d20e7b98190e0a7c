/*
 * Collects bytes into a line of text until a line ending and exposes that text once the parser
 * reports a match. A line may start at any position, and it ends at CRLF, CR or LF. Each byte the
 * parser advances over is appended as one ASCII character, notifyListener copies the buffer into
 * text, and reset clears both.
 */
package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;

class LineTokenizer2 extends ParserBase {
    private String text;
    private TextBuilder buffer;

    public LineTokenizer2(ParserContext data, ParserBase parserBase) {
        super(data, parserBase);
        setConsumeAll(true);
        startPatterns = new byte[0][];
        endPatterns = new byte[][]{
                Encoding.getAscii().encodeString("\r\n"),
                Encoding.getAscii().encodeString("\r"),
                Encoding.getAscii().encodeString("\n"),
        };
        buffer = new TextBuilder();

    }

    @Override
    protected final void onAdvance(int position) {
        // Decodes one byte at a time as ASCII before the parent advances.
        buffer.appendString(Encoding.getAscii().getString(new byte[]{bytes[position]}));
        super.onAdvance(position);
    }

    @Override
    public final void reset() {
        text = null;
        buffer = new TextBuilder();
        super.reset();
    }


    @Override
    protected final boolean matchStart(int position, byte[][] startPattern, int[] matchLength) {
        // Matches at once with an empty pattern, so a line starts at every position.
        matchLength[0] = position;
        startPattern[0] = new byte[0];
        return true;
    }

    @Override
    protected final void notifyListener() {
        // text is set only here, so getText returns null before the first notification and after
        // reset.
        text = buffer.toString();
        super.notifyListener();
    }

    public final String getText() {
        return text;
    }
}
