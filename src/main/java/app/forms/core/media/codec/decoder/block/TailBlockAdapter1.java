/*
 * Implements BlockCipher.TailTransform by passing buffer, offset and length unchanged to
 * BlockCipher.access$9300 on the second constructor argument.
 */
package app.forms.core.media.codec.decoder.block;

final class TailBlockAdapter1 extends BlockCipher.TailTransform {
    private BlockCipher outer;
    TailBlockAdapter1(BlockCipher o, BlockCipher o2) { outer = o2; }
    @Override
    public final void transform(byte[] src, int srcOff, int len) {
        BlockCipher.access$9300(outer, src, srcOff, len);
    }
}
