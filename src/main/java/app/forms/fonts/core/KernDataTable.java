/*
 * Parses the section bounded by "StartKernData" and "EndKernData", keeping the results of its two
 * child parsers. As each child is accepted, the kern-pairs buffer is stored as the start table and
 * the track-kerning list as the end table; reset replaces both with empty buffers.
 */
package app.forms.fonts.core;

import app.forms.core.util.base.Coercions;
import app.forms.runtime.compat.system.text.Encoding;

class KernDataTable extends ParserBase {

    public KernDataTable(ParserContext tableContext, ParserBase parent) {
        super(tableContext, parent);
        startPatterns = new byte[][]{Encoding.getAscii().encodeString
            ("StartKernData")};
        // Any of the three line endings, CRLF, CR or LF, after the marker can close the section.
        endPatterns = new byte[][]{Encoding.getAscii()
                                      .encodeString("EndKernData\r\n"),
                                   Encoding.getAscii().encodeString
                                       ("EndKernData\r"),
                                   Encoding.getAscii().encodeString
                                       ("EndKernData\n")};
        super.setChildren(new TokenMatcher[]
                              {new KernPairsTable(tableContext, this),
                               new TrackKernParser(tableContext, this)});
    }

    public final BufferHolder getEndTable() {
        return endTable;
    }

    private BufferHolder endTable;

    @Override
    public final void accept(Object acceptor) {
        // Acceptors of other types leave both tables unchanged but are still passed on to the base
        // class.
        KernPairsTable kern =
            Coercions.castOrNull(acceptor, KernPairsTable.class);
        if (kern != null) {
            startTable = kern.getPairTable();
        } else {
            TrackKernParser kerning =
                Coercions.castOrNull(acceptor, TrackKernParser.class);
            if (kerning != null) {
                endTable = kerning.getKernList();
            }
        }
        super.accept(acceptor);
    }

    private BufferHolder startTable;


    @Override
    protected final void onAdvance(int tableNameChar) {
        super.onAdvance(tableNameChar);
    }


    @Override
    public final void reset() {
        // New buffers here mean results from an earlier parse are not returned after reset.
        startTable = new BufferHolder();
        endTable = new BufferHolder();
        super.reset();
    }

    public final BufferHolder getStartTable() {
        return startTable;
    }

}
