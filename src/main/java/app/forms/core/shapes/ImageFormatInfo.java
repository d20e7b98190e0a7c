/*
 * Describes an image format through read-only values with defaults: version 6, major version 3, 8
 * bits per sample, 4 channels, endianness 1, uncompressed and valid. It also keeps a tag list and
 * an XMP packet. duplicate goes through the private copy constructor, which copies the base state
 * and then each field.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.collection.XmpPacket;
import app.forms.common.runtime.interop.system.core.ArrayBase;
import app.forms.psd.Visitable.Resource;
import app.forms.core.collections.ResizableList;

public class ImageFormatInfo extends AbstractImageOptions {
	private int version = 6;
	/** The XMP metadata packet, shared by copies. */
	private XmpPacket transform;
	public final int getVersion() {
		return version;
	}
	private final ResizableList<Resource> tags = new ResizableList<Resource>();
	public final Resource[] getTags() {
		return tags.toArray(new Resource[0]);
	}
	
	/**
	 * Replaces the whole list. A null argument leaves the list empty rather than failing.
	 */
	private void setTags(Resource[] value) {
		tags.clear();
		if (value != null)
			tags.addAllEnumerable(ArrayBase.asList(value));
	}
	
	private short majorVersion = 3;
	public final short getMajorVersion() {
		return majorVersion;
	}
	
	private short bitsPerSample = 8;
	public final short getBitsPerSample() {
		return bitsPerSample;
	}
	
	private short channels = 4;
	public final short getChannels() {
		return channels;
	}
	
	private short count;
	public final short getCount() {
		return count;
	}
	
	private boolean compressed = false;
	public final boolean isCompressed() {
		return compressed;
	}
	
	private byte endianness = 1;
	public final byte getEndianness() {
		return endianness;
	}
	
	private boolean valid = true;
	public final boolean isValid() {
		return valid;
	}
	
	public ImageFormatInfo() {
		super();
	}
	private ImageFormatInfo(ImageFormatInfo source) {
		super(source);
		this.bitsPerSample = source.bitsPerSample;
		this.channels = source.channels;
		this.majorVersion = source.majorVersion;
		this.version = source.version;
		this.endianness = source.endianness;
		this.count = source.count;
		// Tags pass through getTags and setTags, so the copy fills its own list from the source's
		// tags instead of sharing the source's list object.
		this.setTags(source.getTags());
		this.compressed = source.compressed;
		this.valid = source.valid;
		this.transform = source.transform;
	}
	@Override
	protected final Object duplicate() {
		return new ImageFormatInfo(this);
	}
}
