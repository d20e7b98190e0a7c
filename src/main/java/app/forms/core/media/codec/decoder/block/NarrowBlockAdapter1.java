/*
 * Implements BlockCipher.BlockTransform by passing source, destination, offsets and length
 * unchanged to BlockCipher.access$8700 on the second constructor argument.
 */
package app.forms.core.media.codec.decoder.block;

final class NarrowBlockAdapter1 extends BlockCipher.BlockTransform {
    private BlockCipher outer;
    NarrowBlockAdapter1(BlockCipher o, BlockCipher o2) { outer = o2; }
    @Override
    public final void transform(byte[] src, int srcOff, byte[] dst, int dstOff, int len) {
        BlockCipher.access$8700(outer, src, srcOff, dst, dstOff, len);
    }
}
