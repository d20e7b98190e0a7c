package app.forms.drawing.shapes;

import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.PointPair;

/**
 * CubicPath represents a list of point pins with control pins.
 */
@app.forms.imaging.core.Annotation2
public final class CubicPath extends PointPath {
	public CubicPath() {
		super();
	}// CubicPath

	public CubicPath(FloatPoint[] points) {
		super(points);
	}// CubicPath

	public CubicPath(FloatPoint[] points, boolean closed) {
		super(points, closed);
	}

	/**
	 * Return true if there is at least one CubicCurve in this CubicPath. It
	 * contains at least 4 pins.
	 * 
	 * @return true if there is at least one CubicCurve in this CubicPath
	 */
	@Override
	public final boolean isVisible() {
		// Four pins are the minimum for one cubic segment: start, two controls and end.
		return getPoints().length > 3;
	}

	/**
	 * Splits the pins into cubic segments of four pins each. A closed path
	 * whose last segment end differs from the first pin gets an extra pair
	 * joining them.
	 * 
	 * @return The segments of this path, empty if it has fewer than 4 pins.
	 */
	public final PointPair[] toCubicCurves() {
		final FloatPoint[] pins = this.getPoints();

		final PointPair[] result;

		if ((pins.length > 3)) {
			// Segments share end pins, so n pins give (n - 1) / 3 whole segments; 7 pins give 2,
			// and 8 pins give 2 with one pin left over.
			final int cc_count = (pins.length - 1) / 3;
			// Index of the last segment's end pin; with 7 pins it is 6. Any leftover pins beyond
			// it are ignored.
			final int d4 = cc_count * 3;

			{
				if ((this.isClosed())
						&& FloatPoint.notEqual(pins[d4], pins[0])) // Two pins to close
														// path
				{
					// The extra slot after the cubic segments holds a straight closing pair from
					// the last segment end back to pins[0].
					result = new PointPair[cc_count + 1];
					result[cc_count] = new PointPair(pins[d4].duplicate(),
							pins[0].duplicate());
				} else {
					result = new PointPair[cc_count];
				}
			}

			for (int i = 0; i < cc_count; i++) {
				// Each segment takes four pins; neighbours share their end pin.

				final int d4_plus_i = i * 3;

				// Pins are duplicated so the returned segments do not share point instances with
				// this path.
				result[i] = new app.forms.core.geometry.LinkedPair(pins[d4_plus_i].duplicate(),
						pins[(d4_plus_i + 1)].duplicate(),
						pins[(d4_plus_i + 2)].duplicate(),
						pins[(d4_plus_i + 3)].duplicate());
			}// for each Item
		}// if
		else {
			result = new PointPair[0];
		}

		return result;
	}
}
