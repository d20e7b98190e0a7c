/*
 * Decodes a JBIG2-encoded PDF stream by handing its bytes, together with any globals stream named
 * in the decode parameters, to a RegionBitReader. Each byte the reader yields is copied to the
 * output.
 */
package app.app.app.imaging.bilevel;

import app.forms.core.util.base.Coercions;
import app.forms.core.internal.platform.system.io.AbstractStream;
import lib.pdf.engine.core.filters.Filter;
import lib.pdf.engine.core.filters.FilterChain;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.ContextProvider;
import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

public final class Jbig2DecodeFilter implements Filter {
    @Override
    public final int getType() {
        return 7;
    }

    @Override
    public final void decode(AbstractStream input, AbstractStream output, int filterIndex, Object... parameters) {
        input.seek(0L, 0);
        output.seek(0L, 0);
        PdfDictionary params = Coercions.castOrNull(parameters[0], PdfDictionary.class);
        ContextProvider provider = null;

        if (params != null) {
            params = FilterChain.getDecodeParams(params, filterIndex);
            if (params.containsKey("JBIG2Globals")) {
                provider = params.getValueOf("JBIG2Globals").asStream();
            }
        }
        AbstractStream globalDecodeStream = provider != null ? provider.getSourceType().getDecodedData() : null;

        RegionBitReader reader = new RegionBitReader(input, globalDecodeStream);

        int value;
        // The end value -1 is not written to the output.
        while ((value = reader.nextByte()) != -1) {
            output.writeByte((byte) value);
        }

    }
}
