package app.forms.core.filters;

import app.forms.core.internal.platform.system.io.AbstractStream;
import lib.pdf.engine.core.filters.Filter;
import app.forms.core.symbols.SymbolReader;

/**
 * Filter that copies the symbols read from the source into the destination.
 */
public final class RowFilter implements Filter {
    @Override
    public final int getType() {
        return 9;
    }

    @Override
    public final void decode(AbstractStream srcStream, AbstractStream dstStream, int decodeIndex, Object... objs) {

        // Both streams are rewound, so decoding always covers the whole source from its start.
        srcStream.setPosition(0L, 0);
        dstStream.setPosition(0L, 0);

        final SymbolReader reader = new SymbolReader(srcStream);
        reader.start();

        int sym;
        do {
            sym = reader.nextSymbol();

            // The -1 end marker is still written, as the byte 0xFF, before the loop stops.
            dstStream.writeByte((byte) sym);

        } while (sym != -1);
    }
}
