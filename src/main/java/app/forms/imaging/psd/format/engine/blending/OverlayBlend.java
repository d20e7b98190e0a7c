/*
 * Channel blend that branches on b2. Below 128 the result is 2·b2 minus the inverse of b, floored
 * at 0. From 128 up it is b plus 2·(b2−128), capped at 255.
 */
package app.forms.imaging.psd.format.engine.blending;

public class OverlayBlend extends BlendMode {
    public OverlayBlend() {
        super(1816947060L);
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        int i = b2 & 255;
        byte b6;
        if (i < 128) {
            int i2 = i << 1;
            int i3 = 255 - (b & 255);
            b6 = (byte) (i2 >= i3 ? i2 - i3 : 0);
        } else {
            // For example, b=100 and b2=200 give 100+144=244, under the cap.
            int i4 = (b & 255) + ((i - 128) * 2);
            b6 = (byte) (i4 <= 255 ? i4 : 255);
        }
        return compositeAlpha(b & 255, b6 & 255, b4 & 255, b5 & 255, b3 & 255);
    }
}
