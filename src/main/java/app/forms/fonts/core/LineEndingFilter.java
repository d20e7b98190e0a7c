/*
 * Parses a span that opens with the bytes "dup" and closes on "|", "NP" or "put" followed by a
 * carriage return or line feed, or on a bare "put". Its three child matchers report numbers, text
 * tokens and decoded strings to accept. accept pushes numbers on a stack and hands the first
 * number and any string bytes to a ByteSlice2, while onAdvance copies each byte stepped over into
 * a list. reset creates the stack, slice and list, so it must run before accept, onAdvance or
 * matchEnd.
 */
package app.forms.fonts.core;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ArrayStack;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.core.util.base.Coercions;

class LineEndingFilter extends ParserBase implements OperandStack {
    private ArrayStack<Double> doubles;
    private ByteSlice2 stateCounter;
    private ResizableList<Byte> pendingBytes;

    public LineEndingFilter(ParserContext context, ParserBase parent) {
        super(context, parent);
        startPatterns = new byte[][]{Encoding.getAscii().encodeString("dup")};
        endPatterns = new byte[][]{Encoding.getAscii().encodeString("|\r"), Encoding.getAscii().encodeString("|\n"), Encoding.getAscii().encodeString("NP\r"), Encoding.getAscii().encodeString("NP\n"), Encoding.getAscii().encodeString("put\r"), Encoding.getAscii().encodeString("put\n"), Encoding.getAscii().encodeString("put")};
        super.setChildren(new TokenMatcher[]{new NumberTokenizer(this, context.getData()), new PsLexer(this, context.getData()), new EexecDecoder2(context, this)});
    }

    @Override
    public final ArrayStack<Double> getNumberStack() {
        return doubles;
    }

    @Override
    public final void accept(Object item) {
        NumberTokenizer number = Coercions.castOrNull(item, NumberTokenizer.class);
        EexecDecoder2 string;
        PsLexer text;
        if (number != null) {
            // The code is set only while it still holds Integer.MIN_VALUE; later numbers are
            // pushed but leave it as it is.
            if (stateCounter.getLastCode() == -2147483648) {
                stateCounter.setLastCode((int)number.getValue());
            }

            doubles.push(number.getValue());
        } else {
            string = Coercions.castOrNull(item, EexecDecoder2.class);
            if (string != null) {
                // Decoded strings give their plain bytes, while text tokens are ASCII-encoded
                // first.
                stateCounter.setData(string.getPlain());
            } else {
                text = Coercions.castOrNull(item, PsLexer.class);
                if (text != null) {
                    stateCounter.setData(Encoding.getAscii().encodeString(text.getText()));
                }
            }
        }

        // The base class still sees every item after the local handling.
        super.accept(item);
    }

    @Override
    protected final void onAdvance(int index) {
        pendingBytes.add4(bytes[index]);
        super.onAdvance(index);
    }

    @Override
    public final void reset() {
        doubles = new ArrayStack();
        stateCounter = new ByteSlice2();
        pendingBytes = new ResizableList();
        super.reset();
    }

    @Override
    protected final byte[] matchEnd(int index, int[] state) {
        byte[] matched = super.matchEnd(index, state);
        if (matched != null) {
            // Endings that start with "|" or "NP" set the slice offset to 3, and each "put" ending
            // sets 2.
            if (java.util.Arrays.equals(matched, Encoding.getAscii().encodeString("|\r")) || java.util.Arrays.equals(matched, Encoding.getAscii().encodeString("|\n")) || java.util.Arrays.equals(matched, Encoding.getAscii().encodeString("NP\r")) || java.util.Arrays.equals(matched, Encoding.getAscii().encodeString("NP\n"))) {
                stateCounter.setOffset(3);
            } else {
                stateCounter.setOffset(2);
            }
        }

        return matched;
    }

    public final ByteSlice2 getStateCounter() {
        return stateCounter;
    }
}
