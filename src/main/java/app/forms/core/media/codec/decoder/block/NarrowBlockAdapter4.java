/*
 * Forwards each transform call with all arguments unchanged to BlockCipher.access$10600, using the
 * second constructor argument; the first is not kept.
 */
package app.forms.core.media.codec.decoder.block;

final class NarrowBlockAdapter4 extends BlockCipher.BlockTransform {
    private BlockCipher outer;
    NarrowBlockAdapter4(BlockCipher o, BlockCipher o2) { outer = o2; }
    @Override
    public final void transform(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
        BlockCipher.access$10600(outer, src, srcOff, dst, dstOff, len);
    }
}
