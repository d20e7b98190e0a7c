/*
 * Copies a rectangular block of the image into a byte array by pairing a cursor over the image
 * block with a byte stream over the array, then letting a walker drive a visitor. Subclasses
 * choose the visitor through createSink, and the stream comes from the inherited createStream.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker.Visitor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RasterCursor;

public abstract class AbstractByteWriter extends AbstractImageEncoder {
	protected AbstractByteWriter(BufferedBitmap bitmap, CodecConfig config) {
		super(bitmap, config);
	}
	
	/**
	 * Supplies the visitor that transferBytes hands to the walker; it is requested once per call.
	 */
	protected abstract Visitor createSink();
	
	@Override
	protected void transferBytes(byte[] bytes) {
		// The cursor and the walker get the same origin and size, so both cover exactly the locked
		// block.
		RasterCursor cursor = new RasterCursor(this.originX, this.originY,
				this.blockWidth, this.blockHeight, this.getImage());
		
		ByteStream stream = this.createStream(bytes);
		
		BlockWalker walker = new BlockWalker(this.originX, this.originY,
				this.blockWidth, this.blockHeight, cursor, stream);
		
		walker.walk(this.createSink());
	}
}
