package app.forms.imaging.psd.format.engine.blending;

/**
 * ハードライトブレンド
 */
public class HardLightBlend2 extends BlendMode {

	public HardLightBlend2() {
		super(1749838196L);
	}

	@Override
	public byte blendChannel(byte s, byte d, byte a, byte sa, byte da) {

		int n;
		if ((d & 0xFF) < 0x80) {
			// (s & 0xFF) * (d * 2) / 255 とするところを
			// ビットシフトの演算を考慮してシフト風のコーディング
			n = ((s & 0xFF) * (d & 0xFF)) >> 7;
		} else {
			// 255 - ((255 - (s & 0xFF)) * (255 - (d & 0xFF)) * 2 / 255) を
			// シフト風のコーディング
			n = 255 - (((255 - (d & 0xFF)) * (255 - (s & 0xFF))) >> 7);
		}
		// The byte cast keeps only the low 8 bits of n before mixing.
		return BlendMode.mixChannel(s & 0xFF, (byte)n & 0xFF, a & 0xFF);
	}

}
