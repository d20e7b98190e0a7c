/*
 * Carries per-frame values on the image-options base: timestamp, frame index, dropped flag and
 * ratio. duplicate copies the base state and then each field through the private copy constructor.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.AbstractImageOptions;

public class FrameStats extends AbstractImageOptions {
	private long timestamp;
	public final long getTimestamp() {
		return timestamp;
	}
	/**
	 * Only the low 32 bits are kept, read as unsigned. For example, -1 is stored as 4294967295 and
	 * 0x100000005 as 5, so getTimestamp never returns a negative value.
	 */
	public final void setTimestamp(long value) {
		// Keep only the low 32 bits as an unsigned value
		timestamp = Integer.toUnsignedLong((int)value);
	}
	
	private int frameIndex;
	public final int getFrameIndex() {
		return frameIndex;
	}
	public final void setFrameIndex(int value) {
		frameIndex = value;
	}
	
	private boolean dropped;
	public final boolean isDropped() {
		return dropped;
	}
	public final void setDropped(boolean value) {
		dropped = value;
	}
	
	private float ratio;
	public final float getRatio() {
		return ratio;
	}
	public final void setRatio(float value) {
		ratio = value;
	}
	
	public FrameStats() {
		super();
	}
	private FrameStats(FrameStats source) {
		super(source);
		this.timestamp = source.timestamp;
		this.frameIndex = source.frameIndex;
		this.dropped = source.dropped;
		this.ratio = source.ratio;
	}
	@Override
	protected final Object duplicate() {
		return new FrameStats(this);
	}
}
