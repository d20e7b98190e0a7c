package app.forms.imaging.codec.core.decoder;

/**
 * Forwards range reads to Codec.readFileType for the stored instance.
 */
final class ElementContext extends AbstractRangeReader {
    private Codec owner;

    /**
     * Only the second argument is kept; outer is ignored.
     */
    ElementContext(Codec outer, Codec bits) {
        this.owner = bits;
    }

    @Override
    public final boolean readRange(TileComponentParams params, byte[] data, long offset, long length) {
        return Codec.readFileType(this.owner, params, data, offset, length);
    }
}
