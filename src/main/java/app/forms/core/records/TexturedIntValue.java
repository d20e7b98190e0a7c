/*
 * Extends the single int of IntValue with a width, a height and a Texture reference; each is
 * stored as given, and the texture stays null until setTexture runs.
 */
package app.forms.core.records;

public class TexturedIntValue extends IntValue {
	private int height;
	private int width;
	private Texture texture;

	public final void setHeight(int i) {
		height = i;
	}

	public final int getHeight() {
		return height;
	}

	public final int getWidth() {
		return width;
	}

	public final void setTexture(Texture t) {
		texture = t;
	}

	public final Texture getTexture() {
		return texture;
	}

	public final void setWidth(int i) {
		width = i;
	}
}
