/*
 * Channel blend that branches on b: below 128 the result is b2·b/128, and otherwise 255 minus the
 * product of both inverses over 128, then mixChannel.
 */
package app.forms.imaging.psd.format.engine.blending;

public class HardLightBlend extends BlendMode {
    public HardLightBlend() {
        super(1870030194L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        int i = b & 255;
        return mixChannel(i, (byte) (i < 128 ? ((b2 & 255) * i) >> 7 : 255 - (((255 - i) * (255 - (b2 & 255))) >> 7)) & 255, b3 & 255);
    }
}
