package app.forms.core.filters;

import app.forms.core.internal.platform.system.io.AbstractStream;
import lib.pdf.engine.core.filters.Filter;
import app.forms.engine.graphics.decoding.ByteDecoder;

/**
 * JPXDecode filter: copies the decoded samples of the source image into the destination.
 */
public final class RowFilter implements Filter {
    @Override
    public final int getType() {
        return 9;
    }

    @Override
    public final void decode(AbstractStream srcStream, AbstractStream dstStream, int decodeIndex, Object... objs) {

        // Both streams are rewound, so decoding always covers the whole source from its start.
        srcStream.seek(0L, 0);
        dstStream.seek(0L, 0);

        // The image is decoded to its samples, which are copied until the -1 end marker.
        final ByteDecoder reader = new ByteDecoder(srcStream);
        reader.addListener();

        int sym;
        while ((sym = reader.read()) != -1) {
            dstStream.writeByte((byte) sym);
        }
    }
}
