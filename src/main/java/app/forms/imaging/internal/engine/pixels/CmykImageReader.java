/*
 * Decodes four-byte pixels back into the image. readSample converts one four-byte group through a
 * cached color space into an opaque ARGB int, and unpackPixels copies the raw bytes straight into
 * the image's byte buffer. A full-image lock with no row padding is copied in one call; any other
 * block is copied row by row into its place.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.graphics.image.core.color.CachedColorSpace;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.BlockWalker.Visitor;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import java.awt.color.ColorSpace;
import java.awt.image.BufferedImage;
import java.awt.image.DataBufferByte;

public class CmykImageReader extends AbstractLocker {
	private ColorSpace cmykSpace;

	public CmykImageReader(BufferedBitmap bitmap, CodecConfig config, PixelBuffer buffer) {
		super(bitmap, config, buffer);
		
		this.cmykSpace = CachedColorSpace.getInstance();
	}
	
	@Override
	protected final int readSample(ByteStream stream) {
		float c = (stream.readByte() & 0xFF) / 255.0f;
		float m = (stream.readByte() & 0xFF) / 255.0f;
		float y = (stream.readByte() & 0xFF) / 255.0f;
		float k = (stream.readByte() & 0xFF) / 255.0f;
		
		float[] color = this.cmykSpace.toRGB(new float[] {c, m, y, k});
		
		int r = (int)(color[0] * 0xFF);
		int g = (int)(color[1] * 0xFF);
		int b = (int)(color[2] * 0xFF);
		// Alpha is forced to 0xFF, and a channel of 1.0 gives 255, so full red packs to
		// 0xFFFF0000.
		return 0xFF000000 | (r << 16) | (g << 8) | b;
	}

	@Override
	protected final void unpackPixels() {
		byte[] sourceData = this.getRawBytes();
		
		byte[] targetData = ((DataBufferByte)this.getDataBuffer()).getData();
		
		BufferedImage img = this.getImage();
		
		if (this.originX == 0 && this.originY == 0 &&
				this.blockWidth == img.getWidth() && this.blockHeight == img.getHeight() &&
				this.rowSkip == 0) {
			
			System.arraycopy(sourceData, 0, targetData, 0, targetData.length);
		} else {
			int width = img.getWidth() << 2;
			int blockWidth = this.blockWidth << 2;
			
			// The write position is the block's top-left byte in the image, at four bytes per
			// pixel. On each row the target steps a full image row, while the source steps the
			// block row plus rowSkip padding.
			int targetIndex = (this.originY * width) + (this.originX << 2);
			
			int sourceIndex = 0;
			
			int rowSkip = this.rowSkip;
			
			int h = this.blockHeight;
			for (int y = 0; y < h; y++) {
				System.arraycopy(sourceData, sourceIndex, targetData, targetIndex, blockWidth);
				
				targetIndex += width;
				sourceIndex += blockWidth + rowSkip;
			}
		}
	}
	
	@Override
	protected final Visitor createReader() {
		// The unpackPixels override above copies bytes without a visitor, so reaching this method
		// throws.
		throw new InvalidStateException("This method must not be called!");
	}
}
