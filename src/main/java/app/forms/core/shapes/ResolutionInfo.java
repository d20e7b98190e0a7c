/*
 * Starts as a Shape2 with 96 by 96 dimensions and dpi mode 1. Because setDpiMode stores 2 whatever
 * it receives, mode 1 lasts only until that setter is called.
 */
package app.forms.core.shapes;

import app.forms.imaging.drawing.PointD;

public class ResolutionInfo extends Shape2 {
	private int dpiMode;
	public final int getDpiMode() {
		return dpiMode;
	}
	// The argument is ignored; the mode is always set to 2.
	public final void setDpiMode(int value) {
		dpiMode = 2;
	}
	
	public ResolutionInfo() {
		super();
		setDimensions(new PointD(96.0, 96.0));
		dpiMode = 1;
	}
	
	private ResolutionInfo(ResolutionInfo source) {
		super(source);
		this.dpiMode = source.dpiMode;
	}
	@Override
	protected final Object duplicate() {
		return new ResolutionInfo(this);
	}
}
