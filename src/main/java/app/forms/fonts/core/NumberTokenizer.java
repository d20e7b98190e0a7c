package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.lib.core.system.text.TextBuilder;

/**
 * Tokenizer that collects a PostScript number: it starts on a digit, a sign or a decimal point and
 * ends at white space or a delimiter. The text is read as a decimal number, with an exponent when it has one, or
 * in the radix form base#digits (e.g. 16#FF gives 255).
 */
class NumberTokenizer extends TokenMatcher
{
    public NumberTokenizer(TokenMatcher parent, byte[] sequence) {
        super(parent, sequence);
        startPatterns = new byte[0][];
        endPatterns = new byte[][]
                {
                        Encoding.getAscii().encodeString(" "),
                        Encoding.getAscii().encodeString("\r"),
                        Encoding.getAscii().encodeString("\n")
                };
        buffer = new TextBuilder();
    }

    private double value;
    private TextBuilder buffer;

    public final double getValue() { return value; }

    @Override protected final void onAdvance(int cursor) {
        buffer.appendString(Encoding.getAscii().getString(new byte[] { bytes[cursor] }));
        super.onAdvance(cursor);
    }

    @Override public final void reset() {
        value = 0;
        buffer = new TextBuilder();
        super.reset();
    }

    @Override protected final boolean matchStart(int cursor, byte[][] endPatternOut, int[] endCursorOut)
    {
        int b = bytes[cursor] & 0xFF;
        if ((b >= '0' && b <= '9') || b == '-' || b == '+' || b == '.')
        {
            endCursorOut[0] = cursor;
            endPatternOut[0] = new byte[] { };
            return true;
        }
        return super.matchStart(cursor, endPatternOut, endCursorOut);
    }

    /**
     * A PostScript delimiter (a tab, / [ ] { } ( ) < > or %) ends the number too, as in
     * "dup 0/Euro put"; it is left for the tokenizer that follows, so the end is the byte before.
     */
    @Override protected final byte[] matchEnd(int cursor, int[] result)
    {
        if (cursor < bytes.length && "\t/[]{}()<>%".indexOf((char) (bytes[cursor] & 0xFF)) >= 0)
        {
            result[0] = cursor - 1;
            return new byte[] { };
        }
        return super.matchEnd(cursor, result);
    }

    /** The value is fixed from the text before listeners run, so getValue is valid for them. */
    @Override protected final void notifyListener() {
        value = parse(buffer.toString());
        super.notifyListener();
    }

    private static double parse(String text) {
        int hash = text.indexOf('#');
        if (hash > 0) {
            return Long.parseLong(text.substring(hash + 1), Integer.parseInt(text.substring(0, hash)));
        }
        return Double.parseDouble(text);
    }
}
