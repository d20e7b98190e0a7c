/*
 * Gathers the kerning-pair lines between "StartKernPairs" and "EndKernPairs". Each accepted
 * KernPairParser adds a TaggedValue holding that line's text to pairTable, and reset starts a new
 * empty buffer.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.compat.system.text.Encoding;

class KernPairsTable extends ParserBase {
    private BufferHolder pairTable;

    @Override
    public final void accept(Object acceptor) {

        KernPairParser pair =
            Coercions.castOrNull(acceptor, KernPairParser.class);
        // Acceptors of other types add nothing but still go to the base class.
        if (pair != null) {
            TaggedValue kp = new TaggedValue();
            kp.setValue(pair.getResult());
            // Every pair entry gets code 0; only its text value comes from the line.
            kp.setCode(0);
            pairTable.getBuffer().add(kp);
        }
        super.accept(acceptor);
    }


    @Override
    protected final void onAdvance(int tableNameChar) {
        super.onAdvance(tableNameChar);
    }


    @Override
    public final void reset() {
        // pairTable is created only here, so reset must run before accept can add pairs.
        pairTable = new BufferHolder();
        super.reset();
    }

    public final BufferHolder getPairTable() {
        return pairTable;
    }

    public KernPairsTable(ParserContext tableContext, ParserBase parent) {
        super(tableContext, parent);
        startPatterns = new byte[][]{Encoding.getAscii().encodeString
            ("StartKernPairs")};
        endPatterns = new byte[][]{Encoding.getAscii()
                                      .encodeString("EndKernPairs\r\n"),
                                   Encoding.getAscii().encodeString
                                       ("EndKernPairs\r"),
                                   Encoding.getAscii().encodeString
                                       ("EndKernPairs\n")};
        super.setChildren(new TokenMatcher[]{new KernPairParser(tableContext,
            this)});
    }
}
