package app.forms.graphics.image.core.color;

import java.awt.color.ColorSpace;

public final class CachedColorSpace extends ColorSpace {
	/**
	 * Created lazily on the first getInstance call and shared by all callers after that.
	 */
	private static ColorSpace instance = null;
	private ColorSpace colorSpace;
	private CachedColorSpace() {
		super(9, 4);
		this.colorSpace = ColorSpace.getInstance(ColorSpace.CS_LINEAR_RGB);
	}
	/**
	 * The method is synchronized, so concurrent first calls still create only one instance.
	 */
	public static final synchronized ColorSpace getInstance() {
		if (instance == null) {
			instance = new CachedColorSpace();
		}
		return instance;
	}

	/** Naive CMYK to RGB: each channel is (1 - ink) * (1 - black). */
	@Override
	public float[] toRGB(float[] colorvalue) {
		float k = 1f - colorvalue[3];
		return new float[] { (1f - colorvalue[0]) * k, (1f - colorvalue[1]) * k, (1f - colorvalue[2]) * k };
	}

	/** RGB to CMYK with full black generation: black is 1 - max(r, g, b), the inks take the rest. */
	@Override
	public float[] fromRGB(float[] rgbvalue) {
		float max = Math.max(rgbvalue[0], Math.max(rgbvalue[1], rgbvalue[2]));
		float k = 1f - max;
		if (max <= 0f) {
			return new float[] { 0f, 0f, 0f, 1f };
		}
		return new float[] { (max - rgbvalue[0]) / max, (max - rgbvalue[1]) / max, (max - rgbvalue[2]) / max, k };
	}

	/** Goes through RGB, read as the linear RGB space this one holds. */
	@Override
	public float[] toCIEXYZ(float[] colorvalue) {
		return this.colorSpace.toCIEXYZ(toRGB(colorvalue));
	}

	@Override
	public float[] fromCIEXYZ(float[] colorvalue) {
		return fromRGB(this.colorSpace.fromCIEXYZ(colorvalue));
	}
}
