/*
 * Holds read-only display flags: visible and locked start true, mode, level and priority start at
 * zero, and dirty starts false, alongside an XMP packet that getFormatInfo returns. Nothing here
 * sets these fields except the private copy constructor, which duplicate uses to copy each of
 * them.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.collection.XmpPacket;

public class ImageFlags extends AbstractImageOptions {
	private boolean visible = true;
	public final boolean isVisible() {
		return visible;
	}
	
	private byte mode;
	public final byte getMode() {
		return mode;
	}
	
	private byte level;
	public final byte getLevel() {
		return level;
	}
	
	private boolean dirty;
	public final boolean isDirty() {
		return dirty;
	}
	
	private byte priority;
	public final byte getPriority() {
		return priority;
	}
	
	private boolean locked = true;
	/** The XMP metadata packet, shared by copies. */
	private XmpPacket transform;
	public final boolean isLocked() {
		return locked;
	}
	
	public XmpPacket getFormatInfo() {
		return transform;
	}
	
	public ImageFlags() {
		super();
	}
	private ImageFlags(ImageFlags source) {
		super(source);
		this.visible = source.visible;
		this.mode = source.mode;
		this.level = source.level;
		this.dirty = source.dirty;
		this.priority = source.priority;
		this.transform = source.transform;
	}
	@Override
	protected final Object duplicate() {
		return new ImageFlags(this);
	}
}
