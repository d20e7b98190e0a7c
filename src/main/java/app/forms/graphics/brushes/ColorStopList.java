/*
 * Holds one set of color stops that the object owns from construction.
 */
package app.forms.graphics.brushes;

import app.forms.graphics.annotations.ExportedType;
import app.forms.imaging.drawing.Color2;
import app.forms.imaging.drawing.ZoomLevel;

@ExportedType
public final class ColorStopList extends ZoomLevel {
	public final Color2 getStops() {
		return stops;
	}

	private Color2 stops = new Color2();

	public ColorStopList(Color2 stops) {
		// The argument is copied into the existing field, so the argument itself is not stored.
		stops.copyTo(this.stops);
	}

	public ColorStopList() {
		super();
	}
}
