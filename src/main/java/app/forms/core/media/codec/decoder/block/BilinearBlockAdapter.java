package app.forms.core.media.codec.decoder.block;

/**
 * Bilinear filter bank of a width-wide block filtered vertically (phase my), or on both axes
 * (phases mx and my), for the bilinear motion-compensation table of BlockCodec.
 */
final class BilinearBlockAdapter extends BlockCodec.SubblockPredictor {
    private final int width;
    private final boolean bothAxes;

    BilinearBlockAdapter(BlockCodec _this, int width, boolean bothAxes) {
        // SubblockPredictor is an inner class of BlockCodec, so the enclosing instance has to be
        // passed explicitly.
        _this.super();
        this.width = width;
        this.bothAxes = bothAxes;
    }

    @Override
    public final void filter(byte[] dst, int dstOff, int dstStride, byte[] src, int srcOff, int srcStride, int rows, int mx, int my) {
        // When bothAxes is false, only my is applied and mx is ignored.
        if (bothAxes) {
            BlockCodec.bilinearTwoPass(width, dst, dstOff, dstStride, src, srcOff, srcStride, rows, mx, my);
        } else {
            BlockCodec.blendWithStride(width, dst, dstOff, dstStride, src, srcOff, srcStride, rows, my);
        }
    }
}
