/*
 * Implements BlockCodec.Predictor by passing each filter call, with all nine arguments unchanged
 * and in the same order, to filter on the BlockCodec given as the constructor's second argument.
 */
package app.forms.core.media.codec.decoder.block;

final class CopyForwarder extends BlockCodec.Predictor {

    private BlockCodec owner;

    CopyForwarder(final BlockCodec obj, final BlockCodec owner) {
        this.owner = owner;
    }


    @Override
    public final void filter(final byte[] input1, final int offset1, final int length1, final byte[] output,
            final int offset2, final int length2, final int increment1, final int increment2, final int length3) {
        this.owner.filter(input1, offset1, length1, output, offset2, length2, increment1, increment2, length3);
    }

}
