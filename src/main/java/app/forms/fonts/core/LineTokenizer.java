/*
 * Captures one line as text: the parser starts at "CH" or "C", ends at CRLF, CR or LF and has no
 * child matchers. Each byte advanced over is decoded as ASCII and buffered, and notifyListener
 * publishes the buffer as the text.
 */
package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;

/*package*/
class
        LineTokenizer extends ParserBase
{
    public LineTokenizer(ParserContext config, ParserBase die) {
        super(config, die);
        // Longer patterns come ahead of their prefixes here, CH before C and CRLF before CR.
        this.startPatterns = new byte[][] {
                Encoding.getAscii().encodeString("CH"),
                Encoding.getAscii().encodeString("C")
        };

        this.endPatterns = new byte[][]
                {
                        Encoding.getAscii().encodeString("\r\n"),
                        Encoding.getAscii().encodeString("\r"),
                        Encoding.getAscii().encodeString("\n")
                };
        super.setChildren(new TokenMatcher[0]);
    }

    /**
     * Null until reset first runs, so reset must come before any byte is advanced over.
     */
    private TextBuilder buffer;
    private String text;

    @Override
    public final void accept(Object o) { super.accept(o); }

    @Override
    protected final void onAdvance(int cursor) {
        buffer.appendString(Encoding.getAscii().getString(new byte[] { bytes[cursor] }));
        super.onAdvance(cursor);
    }

    @Override
    public final void reset() {
        text = null; buffer = new TextBuilder();
        super.reset();
    }

    @Override
    protected final void notifyListener() {
        text = buffer.toString();
        super.notifyListener();
    }

    public final String getText() { return text; }
}
