/*
 * Holds two separate sets of color stops plus a size value; each set is filled by copying an
 * argument into a field the object owns.
 */
package app.forms.graphics.brushes;

import app.forms.graphics.annotations.ExportedType;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.ZoomLevel;

@ExportedType
public final class ColorStopSet extends ZoomLevel {
	public final Color2 getStops() {
		return stops;
	}

	private Color2 stops = new Color2();

	/**
	 * Copies the argument into this object's stops; the argument itself is not stored.
	 */
	public final void appendStopsTo(Color2 stops) {
		stops.copyTo(this.stops);
	}

	public final Color2 getExtraStops() {
		return extraStops;
	}

	private Color2 extraStops = new Color2();

	public final void appendExtraStopsTo(Color2 stops) {
		stops.copyTo(this.extraStops);
	}

	public final int getSize() {
		return size;
	}

	public final void setSize(int value) {
		size = value;
	}

	private int size;
}
