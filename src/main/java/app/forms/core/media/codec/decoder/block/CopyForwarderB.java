/*
 * Implements BlockCodec.Predictor by passing each filter call, with all nine arguments unchanged
 * and in order, to filterAlternate rather than filter on the BlockCodec given as the constructor's
 * second argument.
 */
package app.forms.core.media.codec.decoder.block;

final class CopyForwarderB extends BlockCodec.Predictor {

    private BlockCodec owner;

    CopyForwarderB(final BlockCodec obj, final BlockCodec owner) {
        this.owner = owner;
    }

    @Override
    public final void filter(final byte[] input1, final int offset1, final int length1, final byte[] output,
            final int offset2, final int length2, final int increment1, final int increment2, final int length3) {
        this.owner.filterAlternate(input1, offset1, length1, output, offset2, length2, increment1, increment2,
                length3);
    }

}
