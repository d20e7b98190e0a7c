package app.forms.imaging.codec.core.decoder;

/**
 * Forwards range reads to Codec.readSignature for the stored instance.
 */
final class AlphaInfo extends AbstractRangeReader {
    private Codec owner;

    /**
     * Only the second argument is kept; outer is ignored.
     */
    AlphaInfo(Codec outer, Codec bits) {
        this.owner = bits;
    }

    @Override
    public final boolean readRange(TileComponentParams params, byte[] data, long offset, long length) {
        return Codec.readSignature(this.owner, params, data, offset, length);
    }
}
