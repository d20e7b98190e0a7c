/*
 * Record of two short fields, rank and kind, and two int fields, index and depth; every accessor
 * is a direct read or write, and all start at zero.
 */
package app.forms.core.records;

public class RankedRecord extends BaseRecord {
	private short rank;
	private int index;
	private int depth;
	private short kind;

	public final short getRank() {
		return rank;
	}

	public final void setKind(short s) {
		kind = s;
	}

	public final int getDepth() {
		return depth;
	}

	public final short getKind() {
		return kind;
	}

	public final void setDepth(int i) {
		depth = i;
	}

	public final void setIndex(int i) {
		index = i;
	}

	public final int getIndex() {
		return index;
	}

	public final void setRank(short s) {
		rank = s;
	}
}
