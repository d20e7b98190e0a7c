package app.forms.engine.graphics.filters;

import lib.pdf.engine.core.filters.Filter;
import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.engine.graphics.decoding.ByteDecoder;

/**
 * Filter that runs the input through a decoder and writes the decoded bytes to the output.
 */
public final class PostScriptCopier implements Filter {
    /**
     * Returns the filter type.
     *
     * @return The filter type.
     */
    @Override
    public final int getType() {
        return 8;
    }

    /**
     * Decodes input data.
     *
     * @param input   Input data stream to decode.
     * @param output  Output data stream for decoded data.
     * @param headers Decoding headers.
     */
    @Override
    public final void decode(final AbstractStream input, final AbstractStream output, final int headers, final Object... params) {
        // Both streams are rewound first, so the whole input is decoded and the output is written
        // from its start, wherever earlier callers left either position.
        input.seek(0L, 0);
        output.seek(0L, 0);
        final ByteDecoder decoder = new ByteDecoder(input);
        decoder.addListener();
        int val;
        // read returns -1 at end of input; every other value is written as one byte.
        while ((val = decoder.read()) != -1) {
            output.writeByte((byte) val);
        }
    }
}
