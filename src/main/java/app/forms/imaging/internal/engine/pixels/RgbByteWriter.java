/*
 * Encodes pixels as three bytes each. writePixel stores the packed color lowest byte first. When
 * formats match, transferBytes copies the image bytes whole for a full unpadded lock and row by
 * row otherwise.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker.Visitor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class RgbByteWriter extends AbstractByteWriter {
	public RgbByteWriter(BufferedBitmap bitmap, CodecConfig config) {
		super(bitmap, config);
	}
	
	@Override
	protected final void writePixel(int pixel, ByteStream stream) {
		// A pixel of 0x112233 is written as 33, 22, 11, and any bits above bit 23 are dropped.
		stream.writeByte((byte)(pixel));
		stream.writeByte((byte)(pixel >> 8));
		stream.writeByte((byte)(pixel >> 16));
	}
	
	@Override
	protected final int mapIndex(int index) {
		return index;
	}

	@Override
	protected final Visitor createSink() {
		throw new InvalidStateException("This method must not be called!");
	}
	
	@Override
	protected final void transferBytes(byte[] bytes) {
		byte[] sourceData = ((DataBufferByte)this.getDataBuffer()).getData();
		
		BufferedImage img = this.getImage();
		if (this.originX == 0 && this.originY == 0 &&
				this.blockWidth == img.getWidth() && this.blockHeight == img.getHeight() &&
				this.rowSkip == 0) {
			
			System.arraycopy(sourceData, 0, bytes, 0, sourceData.length);
		} else {
			// At three bytes per pixel, an image 50 wide with origin (4, 1) gives rows of 150
			// bytes and a start offset of 162, and a block 10 wide copies 30 bytes per row.
			int width = img.getWidth() * 3;
			int blockWidth = this.blockWidth * 3;
			
			int sourceIndex = (this.originY * width) + (this.originX * 3);
			
			int targetIndex = 0;
			
			int rowSkip = this.rowSkip;
			
			int h = this.blockHeight;
			for (int y = 0; y < h; y++) {
				System.arraycopy(sourceData, sourceIndex, bytes, targetIndex, blockWidth);
				
				sourceIndex += width;
				targetIndex += blockWidth + rowSkip;
			}
		}
	}
}
