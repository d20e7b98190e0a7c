/*
 * Pairs an integer width and height, both 0 until set, with a text form built by ObjectDescriber.
 */
package app.forms.imaging.internal.common.records;

import app.forms.core.internal.common.helpers.ObjectDescriber;

public class SizePair {
	private int width;
	private int height;
	
	public final int getHeight() {
		return height;
	}
	
	public final int getWidth() {
		return width;
	}
	
	public final void setWidth(int value) {
		width = value;
	}
	
	public final void setHeight(int value) {
		height = value;
	}
	
	@Override
	public String toString() {
		return ObjectDescriber.describe(this);
	}
}
