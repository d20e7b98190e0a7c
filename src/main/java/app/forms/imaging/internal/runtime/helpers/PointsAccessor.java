/*
 * Exposes a getter and setter for an array of LayerGroup values.
 */
package app.forms.imaging.internal.runtime.helpers;

import app.forms.imaging.layers.LayerGroup;

public interface PointsAccessor {
	LayerGroup[] getPoints();
	void setPoints(LayerGroup[] points);
}
