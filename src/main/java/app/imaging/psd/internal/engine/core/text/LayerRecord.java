/*
 * Holds one layer's name, int pixel data, bounds, pixel width and height, offsets and opacity, all
 * set by the constructor; afterwards only pixel height can be changed.
 */
package app.imaging.psd.internal.engine.core.text;

import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.common.lang.base.types.Conversions;

public class LayerRecord
{
	private Point2 rect = new Point2();
	private String name;

	private int[] channelPixels;

	private Rect2 bounds;
	private double pixelWidth;
	private double pixelHeight;

	private double offsetX;
	private double offsetY;
	private double opacity;

	/**
	 * The parameter order puts dOffsetY before dOffsetX; imgdata is stored as the passed array
	 * reference.
	 */
	public LayerRecord(String name, int[] imgdata, Rect2 rect2, double dWidth, double dHeight, double dOffsetY, double dOffsetX, double opacity)
	{
		this.name = name;
		this.channelPixels = imgdata;
		this.bounds = rect2.copy();
		this.pixelWidth = dWidth;
		this.pixelHeight = dHeight;
		this.offsetX = dOffsetX;
		this.offsetY = dOffsetY;
		
		this.opacity = opacity;
	}

	public final double getOpacity() {
		return opacity;
	}

	public final void setPixelHeight(double value) {
		pixelHeight = value;
	}

	public final int[] getChannelPixels() {
		return channelPixels;
	}

	public final String getName() {
		return name;
	}

	public final Rect2 getBounds() {
		return bounds.copy();
	}

	public final double getPixelHeight() {
		return pixelHeight;
	}

	public final double getOffsetX() {
		return offsetX;
	}

	public final double getPixelWidth() {
		return pixelWidth;
	}

	/**
	 * Adds pixelWidth only when it is above 0, so zero, negative or NaN add nothing; e.g. bounds
	 * width 100 and pixelWidth 2.5 give 102.5 before conversion to int.
	 */
	public final int getWidth() {
		return Conversions.doubleToInt(this.getBounds().getWidth()
				+ (!(this.pixelWidth > 0) ? 0
						: this.pixelWidth));
	}
}
