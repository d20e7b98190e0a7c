/*
 * Encodes 32-bit pixels as four bytes each, low byte first. mapIndex passes values through
 * unchanged, writePixel splits each pixel into bytes, and createSink supplies a SampleForwarder
 * bound to this encoder.
 */
package lib.graphics.imaging.codec.pixel.core.formats;

import app.forms.imaging.internal.engine.pixels.SampleForwarder;
import app.forms.imaging.internal.engine.pixels.AbstractByteWriter;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker.Visitor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;

/**
 * Encoder that writes 32-bit ARGB pixels as four little-endian bytes.
 */
public class BoolDecoder extends AbstractByteWriter {
	public BoolDecoder(BufferedBitmap info, CodecConfig config) {
		super(info, config);
	}

	@Override
	protected final void writePixel(int pixel, ByteStream stream) {
		// Each byte cast keeps the low eight bits of the shifted value, so 0x11223344 is written
		// as 0x44, 0x33, 0x22, 0x11.
		stream.writeByte((byte) pixel);
		stream.writeByte((byte) (pixel >> 8));
		stream.writeByte((byte) (pixel >> 16));
		stream.writeByte((byte) (pixel >>> 24));
	}

	/**
	 * Pixels are written unchanged.
	 */
	@Override
	protected final int mapIndex(int value) {
		return value;
	}

	/**
	 * Implements AbstractByteWriter.createSink()
	 */
	@Override
	protected Visitor createSink() {
		// Each call builds a new forwarder that holds this encoder.
		return new SampleForwarder(this);
	}
}
