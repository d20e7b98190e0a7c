package app.forms.graphics.brushes;

import app.forms.common.runtime.interop.system.core.ArrayBase;

import app.forms.graphics.annotations.ExportedType;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.FloatArrayPair;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.imaging.drawing.Path2;
import app.forms.drawing.internal.core.converters.BrushConverter;

/**
 * A gradient defined by a path or by a set of points, with a list of color stop sets.
 */
@ExportedType
public final class StopListGradient extends MultiPointGradient {
	/**
	 * Gets the color stop sets of the gradient.
	 */
	public final Color2[] getStopLists() {
		// Returns a new array each call, so changing that array does not change the stored list.
		return stopLists.toArray(new Color2[0]);
	}

	private final ResizableList<Color2> stopLists = new ResizableList<Color2>();

	/**
	 * Sets the color stop sets of the gradient, replacing the current ones.
	 */
	public final void setStopLists(Color2[] value) {
		// Null is rejected before clearing, so a failed call keeps the current stop sets.
		if (value == null) {
			throw new app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException("value");
		}
		stopLists.clear();
		stopLists.addAllEnumerable(app.forms.common.runtime.interop.system.core.ArrayBase
				.asList(value));
	}

	/**
	 * Gets a buffer that represents the blender which used to interpolate colors between
	 * stops.
	 */
	public final FloatArrayPair getMode() {
		return mode;
	}

	/** Sets a buffer that represents the blender which used to interpolate colors between stops. */
	public final void setMode(FloatArrayPair value) {
		// The blend is validated before assignment, so an invalid value leaves the current mode in
		// place.
		BrushConverter.validateBlend(value, "value");
		mode = value;
	}

	private FloatArrayPair mode = BrushConverter.createDefaultBlend();

	/** Copies the given color stops into the default stops. */
	public final void copyDefaultStopsTo(Color2 value) {
		// The argument is copied into the default stops and is not itself modified.
		value.copyTo(defaultStops);
	}

	/**
	 * Gets the default color stops.
	 */
	public final Color2 getDefaultStops() {
		return defaultStops;
	}

	private Color2 defaultStops = Color2.fromPresetA();

	/**
	 * Initializes a new instance of the {@code StopListGradient} class with the specified
	 * {@link Path2}.
	 *
	 * @param path
	 * 		Creates a new gradient that contains the specified {@link Path2}.
	 */
	public StopListGradient(Path2 path) {
		super(path);
		// Each constructor seeds one stop set, so getStopLists is never empty until setStopLists
		// replaces it.
		this.stopLists.addItem(Color2.fromPresetA());
	}

	/**
	 * Initializes a new instance of the {@code StopListGradient} class.
	 *
	 * @param points
	 * 		Creates a new gradient that contains the specified points. In opposite to the {@link Path2} constructor, with a point set the {@link StopListGradient} will calculate the midpoint of it automatically.
	 */
	public StopListGradient(FloatPoint[] points) {
		super(points);
		this.stopLists.addItem(Color2.fromPresetA());
	}
}
