/*
 * Fills rectangles with one constant value. Each visited rectangle is intersected with the bounds
 * given at construction, and any overlap is passed to the renderer as an array in which every
 * entry is fillValue.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.ILil.BelmeVia.tiles;

import sdk.core.framework.graphics.internal.common.memory.AllocatorFactory;
import imaging.sdk.core.framework.internal.shared.processing.Visitor;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

final class TileFiller implements Visitor
{
	private Rect2 buffer;
	private int fillValue;
	private GlyphRenderer target;
	public TileFiller(int fill, int width, int height, Rect2 bounds,
			GlyphRenderer sink)
	{
		buffer = new Rect2();
		fillValue = fill;
		target = sink;
		// The width and height arguments are not stored; only bounds is kept, written into buffer
		// by copyTo.
		bounds.copyTo(buffer);
	}

	@Override
	public final void visit(Rect2 bounds)
	{
		Rect2 region = Rect2.intersection(buffer, bounds);
		// Rectangles that do not overlap buffer produce no render call.
		if (!region.isEmpty())
		{
			// Example: a 4 by 3 overlap gives a capacity of 12, so 12 entries of fillValue are
			// sent.
			int capacity = region.getWidth() * region.getHeight();
			int[] array = (int[]) AllocatorFactory.forType(0)
					.allocateObject(int.class, capacity);
			for (int i = 0; i < capacity; i++)
				array[i] = fillValue;
			// The points passed are the visited rectangle's location and the overlap's
			// right-bottom corner.
			target.renderGlyphs(region, array, bounds.getLocation(), new Point2(
					region.getRight(), region.getBottom()));
		}
	}
}
