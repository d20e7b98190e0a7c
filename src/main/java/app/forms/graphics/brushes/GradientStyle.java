package app.forms.graphics.brushes;

import app.forms.graphics.annotations.ExportedType;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.FloatArrayPair;
import app.forms.drawing.internal.core.converters.BrushConverter;

/**
 * A linear gradient style with start stops, end stops and a spread value.
 */
@ExportedType
public final class GradientStyle extends AbstractLinearGradient {
	/**
	 * Gets the color stops at the start of the gradient area.
	 */
	public final Color2 getStartStops() {
		return startStops;
	}

	private Color2 startStops = new Color2();

	/**
	 * Gets the color stops at the end of the gradient area.
	 */
	public final Color2 getEndStops() {
		return endStops;
	}

	private Color2 endStops = new Color2();

	/**
	 * Copies the given color stops into the end stops.
	 *
	 * @param source
	 * 		The color stops to copy.
	 */
	public final void copyEndStopsFrom(Color2 source) {
		source.copyTo(endStops);
	}

	/**
	 * Copies the given color stops into the start stops.
	 *
	 * @param source
	 * 		The color stops to copy.
	 */
	public final void copyStartStopsFrom(Color2 source) {
		// The argument's stops are copied, so later changes to the argument do not affect this
		// gradient.
		source.copyTo(startStops);
	}

	/**
	 * Gets the spread value.
	 */
	public final FloatArrayPair getSpread() {
		return spread;
	}

	/**
	 * Sets the spread value.
	 */
	public final void setSpread(FloatArrayPair value) {
		// The blend is validated before assignment, so a rejected value leaves the previous spread
		// in place.
		BrushConverter.validateBlend(value, "value");
		spread = value;
	}

	private FloatArrayPair spread;

	/** Initializes a new instance of the {@link GradientStyle} class. */
	public GradientStyle() {
		super();
		// Copying into the existing objects keeps any reference returned by getStartStops or
		// getEndStops pointing at the live stops.
		Color2.fromPresetC().copyTo(this.startStops);
		Color2.fromPresetA().copyTo(this.endStops);
		this.spread = BrushConverter.createDefaultBlend();
	}
}
