/*
 * Validates a requested lock region and format, allocates the output buffer, fills it by one of
 * two paths and wraps it in a PixelBuffer. When the source and target formats match, subclasses
 * copy bytes through transferBytes. Otherwise encodeRaster walks the image pixels, and a
 * RasterPixelWriter emits each one through the subclass hooks writePixel and mapIndex.
 */
package app.forms.imaging.internal.engine.pixels;

import app.forms.core.internal.port.system.geometry.BufferedBitmap;
import app.forms.core.graphics.imaging.internal.codecs.CodecBase;
import app.forms.imaging.codec.internal.core.options.CodecConfig;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.imaging.drawing.core.image.PixelBuffer;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import java.awt.image.BufferedImage;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

public abstract class AbstractImageEncoder extends CodecBase implements DecoderFactory {
	protected AbstractImageEncoder(BufferedBitmap bitmap, CodecConfig config) {
		super(bitmap, config);
	}
	
	private static void throwInvalidFormat() {
		throw new ArgumentException("Parameter 'format' is not valid");
	}
	
	@Override
	public PixelBuffer createDecoder(boolean skipCopy) {
		// The block must have a positive size and lie inside the configured width and height; for
		// example, origin 90 with block width 20 on a width of 100 is rejected because 110 exceeds
		// 100.
		if (this.originX < 0 || this.originY < 0 || this.blockWidth <= 0
				|| this.blockHeight <= 0 || this.originX + this.blockWidth > EncoderConfig.getWidth()
				|| this.originY + this.blockHeight > EncoderConfig.getHeight()) {
			
			throwInvalidFormat();
		}
		
		int targetFormat = this.getTargetFormat();
		
		// Converting into format 1052676 from another format is rejected when the lock mode
		// writes back.
		if (this.getSourceFormat() != 1052676) {
			if (targetFormat == 1052676 && isSupported(this.getFormat())) {
				throwInvalidFormat();
			}
		}
		
		// A lock mode of 4 (a user buffer, neither read nor write) is always rejected here.
		if (this.getFormat() == 4) {
			throwInvalidFormat();
		}
		
		if (targetFormat == 131072 || targetFormat == 2097152 || targetFormat == 262144 || targetFormat == 0
				|| targetFormat == 1048576 || targetFormat == 65536 || targetFormat == 15 || targetFormat == 524288) {
			throwInvalidFormat();
		}
		
		// The array holds one row of stride bytes per block row, starting at offset 0; when
		// skipCopy is set, the zero-filled array is returned without reading the image.
		byte[] bits = new byte[this.stride * this.blockHeight];
		
		if (!skipCopy) {
			if (this.getSourceFormat() == this.getTargetFormat()) {
				this.transferBytes(bits);
			} else {
				this.encodeRaster(bits);
			}
		}
		
		return new PixelBuffer(this.blockWidth, this.blockHeight,
				this.getTargetFormat(), this.stride, 0, bits);
	}
	
	protected abstract void writePixel(int pixel, ByteStream stream);
	
	protected abstract int mapIndex(int index);
	
	protected void encodeRaster(byte[] bits) {
		BufferedImage img = this.getImage();
		
		final ColorModel colorModel = img.getColorModel();
		final WritableRaster raster = img.getRaster();
		
		// The result of lockRaster is handed to RasterPixelWriter together with the color model
		// and raster that it reads pixels through.
		Object pixel = CodecBase.lockRaster(raster);
		
		this.createWalker(bits).walk(new RasterPixelWriter(this, colorModel, raster, pixel));
	}
	
	protected abstract void transferBytes(byte[] bytes);
}
