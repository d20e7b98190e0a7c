/*
 * Encodes image pixels as four bytes each. When the formats differ, each pixel is converted from
 * RGB through a cached color space; when they match, the image's byte buffer is copied directly.
 * The direct copy takes the whole array at once for a full-image lock with no row padding, and
 * otherwise copies the block row by row.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.graphics.image.core.color.CachedColorSpace;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker.Visitor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykByteWriter extends AbstractByteWriter {
	private ColorSpace cmykSpace;

	public CmykByteWriter(BufferedBitmap bitmap, CodecConfig config) {
		super(bitmap, config);
		
		this.cmykSpace = CachedColorSpace.getInstance();
	}
	@Override
	protected final void writePixel(int pixel, ByteStream stream) {
		int r = (pixel >> 16) & 0xFF;
		int g = (pixel >> 8) & 0xFF;
		int b = pixel & 0xFF;
		
		// Each channel is scaled into 0..1 before conversion; a converted component of 1.0 becomes
		// 255 and is stored as byte 0xFF.
		float[] color = this.cmykSpace.fromRGB(
				new float[] {r / 255.0f, g / 255.0f, b / 255.0f});
		
		stream.writeByte((byte)(color[0] * 0xFF));
		stream.writeByte((byte)(color[1] * 0xFF));
		stream.writeByte((byte)(color[2] * 0xFF));
		stream.writeByte((byte)(color[3] * 0xFF));
	}
	
	@Override
	protected final int mapIndex(int index) {
		return index;
	}

	@Override
	protected final Visitor createSink() {
		// The transferBytes override below copies bytes without a visitor, so reaching this method
		// throws.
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
			// Offsets are in bytes, four per pixel. For an image 100 wide, origin (10, 2) and
			// block width 20, rows are 400 bytes long, reading starts at 840, and each row copies
			// 80 bytes while the target advances 80 plus rowSkip.
			int width = img.getWidth() << 2;
			int blockWidth = this.blockWidth << 2;
			
			int sourceIndex = (this.originY * width) + (this.originX << 2);
			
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
