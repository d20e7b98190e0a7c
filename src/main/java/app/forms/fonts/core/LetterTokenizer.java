/*
 * Captures a token's bytes as text: a token may start at an ASCII letter and ends at a space. Each
 * byte advanced over is decoded as ASCII and buffered; notifyListener turns the buffer into the
 * readable text, and reset clears both.
 */
package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.text.core.CharsetErrors.util.regex.RegexPattern;

/*package*/
class
        LetterTokenizer extends TokenMatcher
{
    public LetterTokenizer(TokenMatcher parent, byte[] sequence) {
        super(parent, sequence);
        startPatterns = new byte[0][];
        endPatterns = new byte[][]
                {
                        Encoding.getAscii().encodeString(" ")
                };
        buffer = new TextBuilder();
    }

    private String text;
    private TextBuilder buffer;
    public final String getText() { return text; }

    private static RegexPattern LETTER_PATTERN = new RegexPattern("[a-zA-Z]", 0);
    @Override protected final void onAdvance(int cursor) {
        buffer.appendString(Encoding.getAscii().getString(new byte[] { bytes[cursor] }));
        super.onAdvance(cursor);
    }

    @Override public final void reset() {
        text = null;
        buffer = new TextBuilder();
        super.reset();
    }

    @Override protected final boolean matchStart(int cursor, byte[][] endPatternOut, int[] endCursorOut)
    {
        // Only the byte at the cursor is tested, so a single letter starts the token right there
        // with an empty end pattern; any other byte is left to the parent.
        if (LETTER_PATTERN.matches(Encoding.getAscii().getString(new byte[] { bytes[cursor] })))
        {
            endCursorOut[0] = cursor;
            endPatternOut[0] = new byte[] { };
            return true;
        }
        else {
            return super.matchStart(cursor, endPatternOut, endCursorOut);
        }
    }

    @Override protected final void notifyListener() {
        // Until this runs, getText returns null.
        text = buffer.toString();
        super.notifyListener();
    }
}
