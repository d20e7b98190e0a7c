/*
 * Holds settings for a JPEG encode: dimensions, stride, bit depth, offset, padding, quality and
 * its derived scale, quantization and stream tables, payload and header bytes, an output buffer,
 * an XMP packet and JPEG-LS parameters. Apart from the copy constructor, setQuality is the only
 * place that sets quality and qualityScale. The copy constructor is public and copies every field
 * by assignment, so arrays, streams and the packet are shared with the source; duplicate returns
 * such a copy.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.imaging.commands.FontSubsetWriter;
import imaging.sdk.core.graphics.jfif.Rectangle2;
import app.collection.XmpPacket;
import app.forms.core.internal.streams.StreamHolder;

public class JpegEncodeParams extends AbstractImageOptions {
	private imaging.sdk.core.graphics.jfif.JfifHeader encoder;
	public imaging.sdk.core.graphics.jfif.JfifHeader getEncoder() {
		return encoder;
	}
	public void setEncoder(imaging.sdk.core.graphics.jfif.JfifHeader value) {
		encoder = value;
	}
	
	private StreamHolder thumbnail;
	public StreamHolder getThumbnail() {
		return thumbnail;
	}
	public void setThumbnail(StreamHolder value) {
		thumbnail = value;
	}
	
	private byte[] payload;
	/**
	 * Returns the stored array itself, so writes by the caller show here and in any copy made from
	 * this object.
	 */
	public byte[] getPayload() {
		return payload;
	}
	public void setPayload(byte[] value) {
		payload = value;
	}
	
	private byte marker;
	public final byte getMarker() {
		return marker;
	}
	
	private byte[] header;
	public byte[] getHeader() {
		return header;
	}
	
	/**
	 * Defaults are stride 1, bit depth 8, offset and padding 0 and progressive true; width and
	 * height stay 0 until set.
	 */
	private int stride = 1;
	public int getStride() {
		return stride;
	}
	
	private byte bitDepth = 8;
	public byte getBitDepth() {
		return bitDepth;
	}
	
	private int offset = 0;
	public int getOffset() {
		return offset;
	}
	
	private int width;
	public int getWidth() {
		return width;
	}
	
	private int height;
	public int getHeight() {
		return height;
	}
	
	/**
	 * 100 << 20 is 104857600, which is 100 MiB. The field has no accessor here and is only carried
	 * over by the copy constructor.
	 */
	private int maxBytes = 100 << 20;
	
	private int padding = 0;
	public int getPadding() {
		return padding;
	}
	
	private int qualityScale;
	
	public int getQualityScale() {
		return qualityScale;
	}
	
	private int quality;
	private Rectangle2 quantTable;
	public Rectangle2 getQuantTable() {
		return quantTable;
	}
	
	private OutputBuffer buffer;
	public OutputBuffer getBuffer() {
		return buffer;
	}
	
	private String name;
	public String getName() {
		return name;
	}
	
	private boolean progressive2 = true;
	public boolean isProgressive() {
		return progressive2;
	}
	
	private StreamHolder table;
	public StreamHolder getTable() {
		return table;
	}
	
	private FontSubsetWriter hints;
	/** The XMP metadata packet, shared by copies. */
	private XmpPacket transform;
	public FontSubsetWriter getHints() {
		return hints;
	}
	public XmpPacket getFormatInfo() {
		return transform;
	}
	
	public void setFormatInfo(XmpPacket value) {
		this.transform = value;
	}
	
	/**
	 * Going through setQuality fills both quality and qualityScale, giving qualityScale =
	 * 200 - 150 = 50 for the default of 75.
	 */
	public JpegEncodeParams() {
		setQuality(75);
	}
	
	/**
	 * Copies the base state first and then each field. qualityScale is copied as stored rather
	 * than recomputed from quality, and the listener is passed through the base accessors.
	 */
	public JpegEncodeParams(JpegEncodeParams source) {
		super(source);
		this.bitDepth = source.bitDepth;
		this.table = source.table;
		this.stride = source.stride;
		this.name = source.name;
		this.offset = source.offset;
		this.maxBytes = source.maxBytes;
		this.hints = source.hints;
		this.payload = source.payload;
		this.encoder = source.encoder;
		this.width = source.width;
		this.height = source.height;
		this.quantTable = source.quantTable;
		this.progressive2 = source.progressive2;
		this.quality = source.quality;
		this.thumbnail = source.thumbnail;
		this.padding = source.padding;
		this.qualityScale = source.qualityScale;
		this.header = source.header;
		this.marker = source.marker;
		this.setListener(source.getListener());
		this.transform = source.transform;
		this.jpegLsAllowedLossyError = source.jpegLsAllowedLossyError;
		this.jpegLsInterleaveMode = source.jpegLsInterleaveMode;
		this.jpegLsPreset = source.jpegLsPreset;
	}
	@Override
	protected Object duplicate() {
		return new JpegEncodeParams(this);
	}
	
	public void setBitDepth(byte value) {
		bitDepth = value;
	}
	
	public void setTable(StreamHolder value) {
		table = value;
	}
	
	public void setStride(int value) {
		stride = value;
	}
	
	public void setName(String value) {
		name = value;
	}
	
	public void setOffset(int value) {
		offset = value;
	}
	
	public void setHints(FontSubsetWriter value) {
		hints = value;
	}
	
	public void setWidth(int value) {
		width = value;
	}
	
	public void setQuantTable(Rectangle2 value) {
		quantTable = value;
	}
	
	public void setQuality(int value) {
		// Values outside 1..100, such as 0 or 101, throw before any field changes, so a rejected
		// call leaves quality and qualityScale as they were.
		if (value > 100 || value <= 0)
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException("Quality must be between 1 and 100.");
		quality = value;
		// For example, quality 10 gives 5000 / 10 = 500, and 49 gives 102 by integer division.
		// Quality 50 gives 200 - 100 = 100, and 100 gives 0, so the scale falls as quality rises.
		int scale;
		if (value <= 0) scale = 1;
		else if (value > 100) scale = 100;
		else scale = value;
		// Scale factor derived from the clamped quality
		if (scale < 50)
			scale = 5000 / scale;
		else
			scale = 200 - (scale << 1);
		qualityScale = scale;
	}
	
	public void setHeight(int value) {
		height = value;
	}
	
	public void setHeader(byte[] value) {
		header = value;
	}

	/** JPEG-LS near-lossless bound (NEAR): 0 is lossless. */
	private int jpegLsAllowedLossyError;
	/** JPEG-LS interleave mode: 0 none, 1 line, 2 sample. */
	private int jpegLsInterleaveMode = 1;
	/** JPEG-LS preset coding parameters {MAXVAL, T1, T2, T3, RESET}; null for the defaults. */
	private int[] jpegLsPreset;

	public int getJpegLsAllowedLossyError() {
		return jpegLsAllowedLossyError;
	}

	public void setJpegLsAllowedLossyError(int value) {
		jpegLsAllowedLossyError = value;
	}

	public int getJpegLsInterleaveMode() {
		return jpegLsInterleaveMode;
	}

	/**
	 * Stores the value as given; nothing here checks it against the three modes.
	 */
	public void setJpegLsInterleaveMode(int value) {
		jpegLsInterleaveMode = value;
	}

	public int[] getJpegLsPreset() {
		return jpegLsPreset;
	}

	/**
	 * Keeps the caller's array by reference, so later changes to it affect this object and any
	 * copy.
	 */
	public void setJpegLsPreset(int[] value) {
		jpegLsPreset = value;
	}
}
