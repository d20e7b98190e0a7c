/*
 * TIFF pixel loader that hands each strip to a BitStreamLzwDecoder. prepareDecoder builds a fresh
 * decoder over each source and must run before decodeStrip. The limit is read only when that
 * decoder is built, so setLimit must come before prepareDecoder to take effect.
 */
package app.forms.imaging.codec.formats.tiff;

import app.forms.core.internal.common.compression.BitStreamLzwDecoder;
import imaging.sdk.core.framework.internal.shared.processing.CidFont;
import app.imaging.core.codecs.formats.raster.fax.BlockDecoder;
import app.forms.core.shapes.TiffDirectory;
import app.forms.imaging.drawing.PaintState;

/**
 * Pixel loader that decodes strips with a BitStreamLzwDecoder, created anew
 * for each source with the configured limit.
 */
public class BufferedDecoder
        extends TiffPixelLoader {
    /**
     * Stays 0 unless setLimit is called.
     */
    private int limit;
    private BitStreamLzwDecoder decoder;

    public BufferedDecoder(TiffDirectory tiffDirectory, int index, int count, PaintState state) {
        super(tiffDirectory, index, count, state);
    }

    @Override
    protected final CidFont decodeStrip(byte[] compressed, int skipBytes) {
        return this.decoder.decode(compressed, skipBytes);
    }

    public void setLimit(int maxBits) {
        this.limit = maxBits;
    }

    @Override
    protected final void prepareDecoder(BlockDecoder source) {
        this.decoder = new BitStreamLzwDecoder(source, this.limit);
        this.decoder.reset();
    }
}
