/*
 * Implements BlockCodec.Predictor by passing each filter call, with all nine arguments unchanged
 * and in order, to filterVariant on the BlockCodec given as the constructor's second argument.
 */
package app.forms.core.media.codec.decoder.block;

final class CopyForwarderC extends BlockCodec.Predictor {

    private BlockCodec owner;

    CopyForwarderC(final BlockCodec obj, final BlockCodec owner) {
        this.owner = owner;
    }

    @Override
    public final void filter(final byte[] data1, final int offset1, final int length, final byte[] data2,
            final int offset2, final int limit, final int increment1, final int increment2, final int unused) {
        this.owner.filterVariant(data1, offset1, length, data2, offset2, limit, increment1, increment2, unused);
    }

}
