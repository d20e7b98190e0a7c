/*
 * Blend that, for each pixel with a nonzero i2 and nonzero alpha, uses a random draw to choose
 * between blending i2 at full alpha and keeping i. Channels go straight to compositeAlpha.
 */
package app.forms.imaging.psd.format.engine.blending;

import app.forms.common.runtime.interop.system.core.SubtractiveRandom;

public class DissolveBlend extends BlendMode {
    /**
     * One generator per instance, seeded with 42. Every qualifying pixel draws from it, so results
     * depend on the order of calls.
     */
    private SubtractiveRandom random = new SubtractiveRandom(42);

    public DissolveBlend() {
        super(1684632435L);
    }

    @Override
    public int blendArgb(int i, int i2, byte alpha) {
        if (i2 != 0) {
            int i3 = 255 & alpha;
            if (i3 != 0) {
                // the pixel is taken fully opaque with a probability given by the alpha
                return this.random.nextRange(0, 256) <= i3 ? super.blendArgb(i, i2, (byte) -1 ) : i;
            }
        }
        return i;
    }

    @Override
    public byte blendChannel(byte b, byte b2, byte b3, byte b4, byte b5) {
        return compositeAlpha(b & 255, b2 & 255, b4 & 255, b5 & 255, b3 & 255);
    }
}
