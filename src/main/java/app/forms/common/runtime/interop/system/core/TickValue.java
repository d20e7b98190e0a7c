/*
 * Wraps a BufferView, with null replaced by BufferView.NULL_VIEW, and can pack its offset and
 * length into one long.
 */
package app.forms.common.runtime.interop.system.core;

import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.core.runtime.common.buffers.BufferView;

public class TickValue {
	public static final TickValue Empty = new TickValue(BufferView.NULL_VIEW);

	private final BufferView value;

	public TickValue(long offsetLength) {
		// Builds the view from a packed long through BufferView.unpack.
		this.value = BufferView.unpack(offsetLength);
	}

	public TickValue(BufferView value) {
		this.value = value != null
						? value
						: BufferView.NULL_VIEW;
	}

	public static boolean valueEquals(TickValue left, TickValue right) {
		return left.value.equals(right.value);
	}

	public static int getByteSize() {
		return 4;
	}

	public long toLong() {
		// Puts the offset in the high 32 bits and ORs in the length. Offset 2 and length 5 give
		// 8589934597.
		return ((long) value.getOffset() << 32) | value.getLength();
	}

	public boolean isEmpty() {
		return BufferView.NULL_VIEW.equals(value);
	}

	public BufferView getValue() {
		return value;
	}

	@Override
	public boolean equals(Object obj) {
		if (obj instanceof TickValue) return TickValue.valueEquals(this, (TickValue) obj);
		else return false;
	}

	@Override
	public int hashCode() {
		if (value != null) return value.hashCode();
		else return 0;
	}

	@Override
	public String toString() {
		// Prints the packed long, not the buffer contents.
		return TickUtils.formatProvider(this.toLong(), CharsetUtil.getInvariantCulture());
	}
}
