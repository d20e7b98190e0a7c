package app.forms.imaging.codec.core.decoder;

/**
 * Forwards range reads to FloatBits.readRangeInner for the stored instance.
 */
final class AlphaInfo extends AbstractRangeReader {
    private FloatBits owner;

    /**
     * Only the second argument is kept; outer is ignored.
     */
    AlphaInfo(FloatBits outer, FloatBits bits) {
        this.owner = bits;
    }

    @Override
    public final boolean readRange(TileComponentParams params, byte[] data, long offset, long length) {
        return FloatBits.readRangeInner(this.owner, params, data, offset, length);
    }
}
