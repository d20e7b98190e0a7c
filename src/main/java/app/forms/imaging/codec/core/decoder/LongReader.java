/*
 * Adapts the AbstractRangeReader callback so each readRange call with long offset and length is
 * answered by Codec.readDisplayResolution for the stored codec.
 */
package app.forms.imaging.codec.core.decoder;

// Forwards range reads to the owning parser.
final class LongReader extends AbstractRangeReader {
    private Codec owner;

    LongReader(Codec outer, Codec owner) {
        super();
        this.owner = owner;
    }

    @Override
    public final boolean readRange(TileComponentParams context, byte[] bs, long offset, long length) {
        return Codec.readDisplayResolution(owner, context, bs, offset, length);
    }
}
