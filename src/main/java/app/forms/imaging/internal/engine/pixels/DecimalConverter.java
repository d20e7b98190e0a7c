package app.forms.imaging.internal.engine.pixels;

import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.ByteStream;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.u4e28u4e28u4e281.RectWalker.Visitor;
import java.awt.image.ColorModel;
import java.awt.image.WritableRaster;

/**
 * This visitor converts samples read by a decoder to data elements of the
 * given color model and stores them in a raster.
 */
final class DecimalConverter implements Visitor {
	private AbstractImageDecoder decoder;
	private WritableRaster raster;
	private ColorModel model;
	private Object data;

	/**
	 * Constructor
	 * 
	 * @param decoder
	 *            method to use for reading indexed color samples.
	 * @param raster
	 *            the data destination
	 * @param model
	 *            ColorModel that will receive the component data
	 * @param data
	 *            array to hold component samples.
	 */
	DecimalConverter(AbstractImageDecoder decoder, WritableRaster raster,
			ColorModel model, Object data) {
		this.decoder = decoder;
		this.raster = raster;
		this.model = model;
		this.data = data;
	}

	/**
	 * Implements Visitor.visit()
	 */
	@Override
	public final void visit(int sx, int sy, int dx, int dy, ByteStream stream) {
		// Order matters: the raw sample is read first, mapped to a color, then converted to the
		// model's data elements.
		int mappedColor = this.decoder.readSample(stream);
		int mappedSample = this.decoder.lookupColor(mappedColor);
		// The shared data array is passed in for reuse, so the object it returns is written to the
		// raster before the next visit.
		Object data = this.model.getDataElements(mappedSample, this.data);
		// Only the destination coordinates are used; sx and sy are ignored, since the stream
		// supplies the sample.
		this.raster.setDataElements(dx, dy, data);
	}
}
