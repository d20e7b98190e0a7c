package app.forms.imaging.codec.core.decoder;

/**
 * Forwards range reads to FloatBits.readRangeOuter for the stored instance.
 */
final class ElementContext extends AbstractRangeReader {
    private FloatBits owner;

    /**
     * Only the second argument is kept; outer is ignored.
     */
    ElementContext(FloatBits outer, FloatBits bits) {
        this.owner = bits;
    }

    @Override
    public final boolean readRange(TileComponentParams params, byte[] data, long offset, long length) {
        return FloatBits.readRangeOuter(this.owner, params, data, offset, length);
    }
}
