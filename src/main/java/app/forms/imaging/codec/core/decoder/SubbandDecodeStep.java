/*
 * Range reader that forwards each readRange call, with long offset and length, to
 * Codec.readChannelDefinition for the stored codec.
 */
package app.forms.imaging.codec.core.decoder;

final class SubbandDecodeStep extends AbstractRangeReader {
    private Codec owner;

    SubbandDecodeStep(Codec owner, Codec owner1) {
        this.owner = owner1;
    }

    @Override
    public final boolean readRange(TileComponentParams params, byte[] data, long offset, long length) {
        return Codec.readChannelDefinition(this.owner, params, data, offset, length);
    }
}
