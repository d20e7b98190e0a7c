/*
 * Holds decode state as plain mutable fields, each with a getter and setter: source and row-buffer
 * stream holders, a palette writer, JPEG frame and JFIF header objects, a byte-keyed table, an XMP
 * packet, three ints and a label. Every setter stores its argument directly with no check, so
 * callers share the objects they pass in. Unset fields read as null or 0.
 */
package app.forms.imaging.formats.core.loaders;

import app.forms.core.collections.ObjectMap;
import app.forms.imaging.commands.FontSubsetWriter;
import app.forms.util.data.common.lists.IntList;
import imaging.sdk.core.graphics.jfif.JpegSource;
import imaging.sdk.core.graphics.jfif.JfifHeader;
import app.collection.XmpPacket;
import app.forms.core.internal.streams.StreamHolder;

public class DecodeContext
{
	private StreamHolder sourceStream;
	private FontSubsetWriter palette;
	private JpegSource frameHeader;
	/**
	 * Each key is a single byte value mapped to a list of ints. The map is held by reference, so
	 * later changes made through the caller's map show through getTable.
	 */
	private ObjectMap<Byte, IntList> table;
	private StreamHolder rowBuffer;
	private JfifHeader pixelFormat;
	private XmpPacket metadata;
	/**
	 * Nothing here derives stride from width or checks any of the three against each other. Each
	 * returns whatever its setter last stored, or 0.
	 */
	private int height, width, stride;
	private String label;

	public void setTable(ObjectMap<Byte, IntList> map) {
	    table = map;
	}

	public void setPixelFormat(JfifHeader spec) {
	    this.pixelFormat = spec;
	}

	public void setFrameHeader(JpegSource part) {
	    this.frameHeader = part;
	}

	public StreamHolder getRowBuffer() {
	    return rowBuffer;
	}

	public void setLabel(String name) {
	    this.label = name;
	}

	public void setHeight(int value) {
	    this.height = value;
	}

	public void setWidth(int value) {
	    this.width = value;
	}

	public void setMetadata(XmpPacket meta) {
	    metadata = meta;
	}

	public int getHeight() {
	    return height;
	}

	public void setStride(int value) {
	    this.stride = value;
	}

	public ObjectMap<Byte, IntList> getTable() {
	    return table;
	}

	public int getWidth() {
	    return width;
	}

	public JpegSource getFrameHeader() {
	    return frameHeader;
	}

	public String getLabel() {
	    return label;
	}

	public void setRowBuffer(StreamHolder stream) {
	    this.rowBuffer = stream;
	}

	public void setPalette(FontSubsetWriter segmented) {
	    this.palette = segmented;
	}

	public void setSourceStream(StreamHolder stream) {
	    this.sourceStream = stream;
	}

	public int getStride() {
	    return stride;
	}

	public JfifHeader getPixelFormat() {
	    return pixelFormat;
	}

	public StreamHolder getSourceStream() {
	    return sourceStream;
	}

	public XmpPacket getMetadata() {
	    return metadata;
	}

	public FontSubsetWriter getPalette() {
	    return palette;
	}
}
