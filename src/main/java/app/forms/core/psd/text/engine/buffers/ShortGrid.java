/*
 * Stores a width-by-height grid of unsigned 16-bit values in one flat short array laid out column
 * by column. Copies clone the array, while the array constructor wraps the caller's array.
 */
package app.forms.core.psd.text.engine.buffers;

public class ShortGrid implements Cloneable {
	private short[] pixels;
	private int width, height;

	public ShortGrid(int width, int height) {
		this.pixels = new short[width*height];
		this.width = width;
		this.height = height;
	}

	public ShortGrid(ShortGrid data) {
		this.pixels = data.pixels.clone();
		this.width = data.width;
		this.height = data.height;
	}

	public ShortGrid(short[] pixels, int width, int height) {
		// The array is not copied, and it needs at least width*height entries for every cell to be
		// reachable.
		this.pixels = pixels;
		this.width = width;
		this.height = height;
	}

	public ShortGrid copy() {
		return new ShortGrid(this);
	}

	public int getValue(int x, int y) {
		// Cell (x,y) sits at x*height+y, so with height 4, cell (1,2) is index 6. The mask turns a
		// stored -1 into 65535.
		return (pixels[(x * height) + y] & 0xffff);
	}

	public void setValue(int x, int y, int value) {
		// Values are cut to their low 16 bits, so 70000 reads back as 4464.
		pixels[(x * height) + y] = (short) value;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy, so it never throws CloneNotSupportedException.
		return this.copy();
	}
}
