/*
 * Decodes pixels stored as eight bytes each into packed 32-bit values. Each call to readSample
 * consumes exactly eight bytes from the stream, so successive calls stay aligned only if the
 * stream starts on a pixel boundary.
 */
package lib.graphics.imaging.codec.pixel.core.formats;

import app.forms.imaging.internal.engine.pixels.AbstractIndexedLocker;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import app.lib.graphics.imaging.core.formats.codec.ImageFilters;

/**
 * Decoder for pixels stored as four 16-bit little-endian channels.
 */
public class BeginPathRecord extends AbstractIndexedLocker {
	public BeginPathRecord(BufferedBitmap bitmap, CodecConfig config,
			PixelBuffer pixels) {
		super(bitmap, config, pixels);
	}

	@Override
	protected final int readSample(ByteStream stream) {
		// eight bytes per pixel, packed into ARGB 8888

		int i1 = stream.readByte() & 0xff;
		int i2 = stream.readByte() & 0xff;
		int i3 = stream.readByte() & 0xff;
		int i4 = stream.readByte() & 0xff;
		int i5 = stream.readByte() & 0xff;
		int i6 = stream.readByte() & 0xff;
		int i7 = stream.readByte() & 0xff;
		int i8 = stream.readByte() & 0xff;

		// Each byte pair is joined little-endian; for example, i1=0x34 and i2=0x12 give 0x1234.
		// The & 0xff keeps each scaled result inside its own byte lane, so the first three pairs
		// fill bits 0–7, 8–15 and 16–23.
		int value = 0;

		value |= (ImageFilters.scaleToByte(i1 | (i2 << 8)) & 0xff);
		value |= (ImageFilters.scaleToByte(i3 | (i4 << 8)) & 0xff) << 8;
		value |= (ImageFilters.scaleToByte(i5 | (i6 << 8)) & 0xff) << 16;

		// Alpha comes from the last pair through packSample. Shifting it by 24 keeps only its low
		// eight bits, in bits 24–31, because any higher bits fall off the int.
		int alpha = AbstractIndexedLocker.packSample(i7, i8);
		value |= alpha << 24;

		return value;
	}
}
