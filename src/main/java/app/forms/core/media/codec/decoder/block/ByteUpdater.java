/*
 * Adapts a BlockCipher to the BlockCipher.Handler type by passing every filter call, unchanged, to
 * the cipher given as the constructor's second argument.
 */
package app.forms.core.media.codec.decoder.block;

final class ByteUpdater extends BlockCipher.Handler {

    private BlockCipher owner;

    ByteUpdater(final BlockCipher p_obj, final BlockCipher cipher) {
        this.owner = cipher;
    }


    @Override
    public final void filter(final byte[] input, final int offset, final int length) {
        this.owner.filter(input, offset, length);
    }
}
