package app.docs.formats.djvu.parser.core.segments;

import lib.imaging.vector.core.model.Position;

/**
 * Holds a segment array with first and last positions; first and last are copied on both set and
 * get, so callers never share those instances.
 */
public class SegmentSet extends
		app.forms.graphics.nodes.Transform2 {

	private byte[] data;

	public final void setSegments(
			Position[] value) {
		// The array is stored as given, not copied.
		segments = value;
	}

	private Position[] segments;

	public final void setLast(Position value) {
		// Throws on a null value, since copy is called on it.
		last = value.copy();
	}

	private Position last = new Position();

	public final Position getLast() {
		return last.copy();
	}

	private Position first = new Position();

	public final Position getFirst() {
		return first.copy();
	}

	private int index;

	public final void setIndex(int value) {
		index = value;
	}

	public final void setData(byte[] value) {
		data = value;
	}

	public final int getIndex() {
		return index;
	}

	public final void setFirst(Position value) {
		first = value.copy();
	}
}
