/*
 * Declares the accessors an element exposes for its size, flags, palette presence and raw pixel
 * bytes, and derives its bounds as an origin-anchored rectangle of that width and height.
 */
package app.forms.imaging.internal.core.raster;

import app.forms.imaging.drawing.Rect2;

public abstract class AbstractElement {
	public abstract int getHeight();

	public abstract int getWidth();

	public abstract boolean hasPalette();

	public abstract byte getFlags();

	public abstract void setWidth(int width);

	public abstract void setHeight(int height);

	public abstract byte[] getPixels();

	public abstract void setPixels(byte[] pixels);

	public Rect2 getBounds() {
		return new Rect2(0, 0, this.getWidth(), this.getHeight());
	}
}
