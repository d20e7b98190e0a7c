/*
 * Adds both channel values, caps the sum at 255, then fades from the first channel toward it by
 * alpha.
 */
package app.forms.imaging.psd.format.engine.blending;

/**
 * 追加ブレンド
 */
public class AddBlend extends BlendMode {

	public AddBlend() {
		super(1818518631L);
	}

	@Override
	public byte blendChannel(byte s, byte d, byte a, byte sa, byte da) {
		int b = (s & 0xFF) + (d & 0xFF);
		byte n = (byte)(b > 255 ? 255 : b);
		return BlendMode.mixChannel(s & 0xFF, n & 0xFF, a & 0xFF);
	}

}
