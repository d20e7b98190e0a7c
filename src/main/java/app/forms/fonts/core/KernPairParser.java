/*
 * Collects the text of one kerning-pair line, from the "KPX" token up to a CR, LF or CRLF, into a
 * string. It has no child matchers; onAdvance appends each byte as a character, and notifyListener
 * turns the collected text into the result.
 */
package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;

class KernPairParser extends ParserBase {

    public KernPairParser(ParserContext context, ParserBase parent) {
        super(context, parent);
        startPatterns = new byte[][]{Encoding.getAscii().encodeString
            ("KPX")};
        endPatterns = new byte[][]{Encoding.getAscii()
                                      .encodeString("\r\n"),
                                   Encoding.getAscii().encodeString
                                       ("\r"),
                                   Encoding.getAscii().encodeString
                                       ("\n")};
        super.setChildren(new TokenMatcher[0]);
    }

    public final String getResult() {
        return result;
    }

    private String result;

    @Override
    public final void accept(Object acceptor) {
        super.accept(acceptor);
    }


    @Override
    protected final void onAdvance(int tableNameChar) {
        byte c = this.bytes[tableNameChar];
        byte safe = c > 127 ? (byte) 63 : c;
        this.keyBuilder.appendObject((char) safe);
        super.onAdvance(tableNameChar);
    }


    @Override
    public final void reset() {
        result = null;
        // Clears both result and builder so each line starts from empty text.
        keyBuilder = new TextBuilder();
        super.reset();
    }


    @Override
    protected final void notifyListener() {
        // The result is fixed before super.notifyListener runs, so anything notified can read it
        // through getResult.
        result = keyBuilder.toString();
        super.notifyListener();
    }

    private TextBuilder keyBuilder;
}
