package app.forms.imaging.codec.core.decoder;

/**
 * Forwards range reads to FloatBits.readRangeOuterB for the stored instance.
 */
final class RawFilter extends AbstractRangeReader {
    private FloatBits owner;

    /**
     * Only the second argument is kept; outer is ignored.
     */
    RawFilter(FloatBits outer, FloatBits bits) {
        this.owner = bits;
    }

    @Override
    public final boolean readRange(TileComponentParams params, byte[] data, long offset, long length) {
        return FloatBits.readRangeOuterB(this.owner, params, data, offset, length);
    }
}
