package app.forms.imaging.codec.core.decoder;

/**
 * Forwards range reads to Codec.readHeader for the stored instance.
 */
final class RawFilter extends AbstractRangeReader {
    private Codec owner;

    /**
     * Only the second argument is kept; outer is ignored.
     */
    RawFilter(Codec outer, Codec bits) {
        this.owner = bits;
    }

    @Override
    public final boolean readRange(TileComponentParams params, byte[] data, long offset, long length) {
        return Codec.readHeader(this.owner, params, data, offset, length);
    }
}
