/*
 * A visitor that reads six bytes per pixel from the stream and writes three samples to the raster
 * cursor.
 */
package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker.Visitor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RasterCursor;

final class PackedCmykWriter implements Visitor {
	PackedCmykWriter(Rgb48Locker rgb48Locker) {
	}

	// Six bytes form three 16-bit samples, written in reverse order.
	@Override
	public final void visit(RasterCursor cursor, ByteStream stream) {
		int c = stream.readByte() & 0xFF;
		int m = stream.readByte() & 0xFF;
		int y = stream.readByte() & 0xFF;
		int k = stream.readByte() & 0xFF;
		
		int alpha = stream.readByte() & 0xFF;
		
		int color = ((stream.readByte() & 0xFF) << 8) | alpha;
		
		// Each sample pairs two bytes, low byte first; bytes 01 02 03 04 05 06 give samples
		// 0x0605, 0x0403 and 0x0201, in that order.
		cursor.writeSample(color);
		cursor.writeSample((k << 8) | y);
		cursor.writeSample(c | (m << 8));
	}
}
