/*
 * Scans a bracketed array token byte by byte, keeping a nesting depth and copying every advanced
 * byte into a text buffer. A closing ']' ends the token only while depth is zero, and the
 * collected text becomes readable through getText once listeners are notified.
 */
package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;

class ArrayTokenScanner extends TokenMatcher {
    private int depth;
    private String text;
    private TextBuilder buffer;

    public final String getText() {
        return text;
    }

    public ArrayTokenScanner(TokenMatcher parent, byte[] bytes) {
        super(parent, bytes);
        markFinished(true);
        startPatterns = new byte[][]
                        { Encoding.getAscii().encodeString("[") };
        endPatterns = new byte[][]
                      { Encoding.getAscii().encodeString("]") };
        buffer = new TextBuilder();
    }

    @Override
    protected final void onAdvance(int offset) {
        // The bytes 91 and 93 are ASCII '[' and ']', so each nested opener raises depth and each
        // closer lowers it.
        if ((bytes[offset] & 255) == 91) {
            depth = depth + 1;
        } else if ((bytes[offset] & 255) == 93) {
            depth = depth - 1;
        }

        buffer.appendString(Encoding.getAscii()
                                    .getString(new byte[]
                                            { bytes[offset] }));
        super.onAdvance(offset);
    }

    @Override
    public final void reset() {
        text = null;
        buffer = new TextBuilder();
        depth = 0;
        super.reset();
    }

    @Override
    protected final byte[] matchEnd(int i, int[] j) {
        // -1 in j[0] tells the caller that no end was found at i, so a ']' seen while depth is
        // above zero does not close the token.
        j[0] = -1;
        byte[] end = Encoding.getAscii().encodeString("]");
        if (ByteMatcher.matchesAt(bytes, i, end)) {
            if (depth == 0) {
                j[0] = i;
                return end;
            }
        }

        return null;
    }

    @Override
    protected final void notifyListener() {
        // The buffer is copied into text before listeners run, so they can already read it through
        // getText.
        text = buffer.toString();
        super.notifyListener();
    }

}
