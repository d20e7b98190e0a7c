/*
 * Mutable value holder for three int coordinates (left, top, right), a flags byte and a packed
 * ARGB int. The setters store what they are given with no range checks.
 */
package lib.imaging.vector.core.model;

public final class Header
{
	private int left;
	private int top;
	private int right;
	private byte flags;
	private int argb;
	
	
	public final int getLeft() {
		return this.left;
	}
	
	public final int getTop() {
		return this.top;
	}
	
	public final int getRight() {
		return this.right;
	}
	
	public final void setFlags(final byte flags) {
		this.flags = flags;
	}
	
	public final byte getFlags() {
		return this.flags;
	}
	
	public final void setLeft(final int left) {
		this.left = left;
	}
	
	public final void setRight(final int right) {
		this.right = right;
	}
	
	public final void setTop(final int top) {
		this.top = top;
	}
	
	/** The colour resolved to ARGB against the document's colour profiles. */
	public final int getArgb() {
		return this.argb;
	}
	
	public final void setArgb(final int argb) {
		this.argb = argb;
	}
	
}
