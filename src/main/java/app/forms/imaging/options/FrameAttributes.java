/*
 * Holds five per-frame settings as plain fields, each with a getter and a setter; setters
 * overwrite the field without validation, so callers must keep the values consistent with each
 * other.
 */
package app.forms.imaging.options;

public final class FrameAttributes {
	private boolean hasAlpha;
	private String label;
	private int sampleCount;
	/**
	 * Only stored and returned here; nothing in this class sets or clears it on its own when the
	 * other fields change.
	 */
	private boolean dirty;
	private boolean visible;
	public final boolean getVisible() {
		return visible;
	}
	public final boolean getHasAlpha() {
		return hasAlpha;
	}
	public final int getSampleCount() {
		return sampleCount;
	}
	public final String getLabel() {
		return label;
	}
	public final void setDirty(boolean value) {
		dirty = value;
	}
	public final void setHasAlpha(boolean value) {
		hasAlpha = value;
	}
	public final void setSampleCount(int value) {
		sampleCount = value;
	}
	public final void setLabel(String value) {
		label = value;
	}
	public final boolean getDirty() {
		return dirty;
	}
	public final void setVisible(boolean value) {
		visible = value;
	}
}
