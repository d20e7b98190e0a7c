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
}
