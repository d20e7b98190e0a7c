/*
 * Decodes TIFF strips by inflating them with a ZlibDecoder, passing along the boolean given to the
 * constructor. prepareDecoder must run before decodeStrip, because decodeStrip reads the decoder
 * field that prepareDecoder sets.
 */
package app.forms.imaging.codec.formats.tiff;

public class ArithmeticDecoder extends app.forms.imaging.codec.formats.tiff.TiffPixelLoader {
    private final boolean strictMode;
    private app.forms.core.internal.common.compression.ZlibDecoder decoder;

    public ArithmeticDecoder(app.forms.core.shapes.TiffDirectory dir, int count, int base,
                             app.forms.imaging.drawing.PaintState nextAnimationHandler, boolean strip) {
        super(dir, count, base, nextAnimationHandler);
        // The stored flag is handed to each ZlibDecoder that prepareDecoder creates.
        strictMode = strip;
    }

    @Override
    protected final imaging.sdk.core.framework.internal.shared.processing.CidFont decodeStrip(byte[] srcBuf, int dstLen) {
        // Inflates from offset 0 of srcBuf and asks for dstLen output bytes.
        return this.decoder.inflate(srcBuf, 0, dstLen);
    }

    @Override
    protected final void prepareDecoder(app.imaging.core.codecs.formats.raster.fax.BlockDecoder nextAnimationHandler) {
        this.decoder = new app.forms.core.internal.common.compression.ZlibDecoder(
                nextAnimationHandler,
                this.strictMode
        );
    }
}
