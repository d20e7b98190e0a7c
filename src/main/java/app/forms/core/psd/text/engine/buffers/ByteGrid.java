/*
 * Stores a width-by-height grid of bytes in one flat array laid out column by column, so each x
 * column fills height consecutive entries, and a copy clones that array.
 */
package app.forms.core.psd.text.engine.buffers;

public class ByteGrid implements Cloneable {
	private byte[] pixels;
	private int width, height;

	public ByteGrid(int width, int height) {
		// All cells start at zero, and the array size is the int product width*height.
		this.pixels = new byte[width * height];
		this.width = width;
		this.height = height;
	}

	public ByteGrid(ByteGrid data) {
		// The array is cloned, so the copy and the source stop sharing cells.
		this.pixels = data.pixels.clone();
		this.width = data.width;
		this.height = data.height;
	}

	public byte[] getPixels() {
		// Returns the backing array itself, so writes through it change this grid.
		return pixels;
	}

	public byte getValue(int x, int y) {
		// The index is x*height+y: with height 2, cell (2,1) is pixels[5].
		return pixels[(x * height) + y];
	}

	public void setValue(int x, int y, byte value) {
		pixels[(x * height) + y] = value;
	}

	public int getHeight() {
		return height;
	}

	public int getWidth() {
		return width;
	}

	@Override
	public Object clone() throws CloneNotSupportedException {
		// Delegates to copy, so it never throws CloneNotSupportedException.
		return ByteGrid.this.copy();
	}

	public ByteGrid copy() {
		return new ByteGrid(this);
	}
}
