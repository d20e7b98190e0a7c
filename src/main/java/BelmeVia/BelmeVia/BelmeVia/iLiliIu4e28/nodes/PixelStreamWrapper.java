/*
 * Holds two ints and a Texture reference on a BaseNode built from a Frame2. Each field is set and
 * read independently through its own getter and setter, with no checks and no derived values.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.nodes;

import app.forms.core.records.Texture;

public final class PixelStreamWrapper extends BaseNode {

	private int extendedValue;

	private Texture extendedRef;

	private int extendedIndex;

	public PixelStreamWrapper(Frame2 frame) {
		super(frame);
	}

	public final void setExtendedIndex(int value) {
		this.extendedIndex = value;
	}

	public final int getExtendedIndex() {
		return this.extendedIndex;
	}

	public final Texture getExtendedRef() {
		return this.extendedRef;
	}

	public final void setExtendedRef(Texture texture) {
		this.extendedRef = texture;
	}

	public final int getExtendedValue() {
		return this.extendedValue;
	}

	public final void setExtendedValue(int value) {
		this.extendedValue = value;
	}
}
