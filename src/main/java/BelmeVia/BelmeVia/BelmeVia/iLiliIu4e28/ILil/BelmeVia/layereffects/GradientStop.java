/*
 * Contract for a paint source that reports a color count, builds pixel data paired with a
 * rectangle from a background, layer effects, bounds and two offsets, and has a dispose step.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.layereffects;

import app.imaging.engine.image.raster.base.pixels.Pair;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.blocks.LayerEffects;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.layers.LayerGroup;

public interface GradientStop {
	int getColorCount();

	Pair<int[], Rect2> createPaint(int[] bg, LayerEffects fx, Rect2 bounds, Point2 off, Point2 off2, LayerGroup local);

	void dispose();
}
