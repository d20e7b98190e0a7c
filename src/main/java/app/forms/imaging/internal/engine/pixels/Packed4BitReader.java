/*
 * Decodes four-bit pixels, two per byte, into the image. When the block starts on an even column,
 * its bytes line up with the image's bytes, so rows are copied directly and a trailing half byte
 * is merged. An odd starting column shifts every nibble, so pixels are instead walked one at a
 * time through a nibble stream into the raster. lookupColor maps each index through the EGA
 * palette.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.forms.imaging.drawing.core.image.ColorPalette;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.NibbleStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RectWalker;
import java.awt.image.DataBufferByte;
import java.awt.image.WritableRaster;

public class Packed4BitReader extends AbstractImageDecoder {
	public Packed4BitReader(BufferedBitmap bitmap, CodecConfig config, PixelBuffer buffer) {
		super(bitmap, config, buffer);
	}
	
	@Override
	protected final ByteStream createStream(byte[] bytes) {
		return new NibbleStream(this.blockWidth, this.rowSkip, bytes);
	}
	
	@Override
	protected final void unpackPixels() {
		byte[] sourceData = this.getRawBytes();
		
		if (this.originX % 2 == 0) {
			byte[] targetData = ((DataBufferByte)this.getDataBuffer()).getData();
			
			// Row lengths are in bytes rounded up: an image 7 wide uses 4 bytes per row, and a
			// block 3 wide spans 2 bytes with oddWidth set.
			int width = (int)Math.ceil(this.getImage().getWidth() / 2.0f);
			
			int blockWidth = (int)Math.ceil(this.blockWidth / 2.0f);
			
			boolean oddWidth = (this.blockWidth % 2) != 0;
			boolean atRightEdge = (this.originX + this.blockWidth) >= this.getImage().getWidth();
			
			int targetIndex = (this.originY * width) + (this.originX / 2);
			
			int sourceIndex = 0;
			
			int rowSkip = this.rowSkip;
			
			int h = this.blockHeight;
			for (int y = 0; y < h; y++) {
				// At the right edge the spare low nibble is row padding, so the whole byte is
				// copied. Elsewhere that nibble holds the neighbouring pixel, which a plain copy
				// would overwrite.
				if (oddWidth && !atRightEdge) {
					System.arraycopy(sourceData, sourceIndex, targetData, targetIndex, blockWidth - 1);
					
					// The last byte holds only a high nibble; OR it into the target byte.
					int idx = targetIndex + blockWidth - 1;
					
					byte val = (byte)(sourceData[sourceIndex + blockWidth - 1] & 0xF0);
					
					targetData[idx] = (byte)(val | targetData[idx]);
				} else {
					System.arraycopy(sourceData, sourceIndex, targetData, targetIndex, blockWidth);
				}
				
				targetIndex += width;
				sourceIndex += blockWidth + rowSkip;
			}
		} else {
			// An odd origin puts the block's first pixel in a low nibble, so whole bytes cannot be
			// copied into place.
			WritableRaster wr = this.getRaster();
			
			RectWalker walker = new RectWalker(this.originX,
					this.originY, this.blockWidth, this.blockHeight, this.createStream(sourceData));
			
			walker.walk(new RasterSampleWriter(this, wr));
		}
	}

	@Override
	protected final int lookupColor(int index) {
		return ColorPalette.egaPalette[index];
	}
}
