/*
 * Wraps a short array whose entries are read as unsigned 16-bit values and written as their low 16
 * bits.
 */
package app.forms.core.psd.text.engine.buffers;

public class ShortArray implements Cloneable {
	private short[] pixels;
	
	public ShortArray(ShortArray data) {
		pixels = data.pixels.clone();
	}

	public ShortArray(short[] pixels) {
		// The given array is kept as it is, not copied, so the caller and this object share it.
		this.pixels = pixels;
	}
    public short[] getPixels() {
		return pixels;
	}

	public int getValue(int offset) {
		// The 0xffff mask makes the value unsigned, so a stored -1 reads as 65535.
		return pixels[offset] & 0xffff;
	}

	public void setValue(int offset, int value) {
		// Only the low 16 bits are kept: 65536 is stored as 0 and 65535 as -1.
		pixels[offset] = (short) value;
	}

	public ShortArray copy() {
		return new ShortArray(this);
	}
	
	public int getLength() {
		return pixels.length;
    }
	

	@Override
	public Object clone() throws CloneNotSupportedException {
		return this.copy();
	}
}
