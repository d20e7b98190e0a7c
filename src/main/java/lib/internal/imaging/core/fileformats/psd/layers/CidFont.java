package lib.internal.imaging.core.fileformats.psd.layers;

import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.Point2;
import app.forms.imaging.drawing.Rect2;

/**
 * Keeps the pixel data and copies of the geometry passed to {@link #renderGlyphs}.
 */
public class CidFont implements GlyphRenderer {

    /**
     * Rendered glyph pixel data.
     */
    private int[] pixels;

    /**
     * These fields are final copy targets; renderGlyphs writes into them instead of keeping the
     * caller's objects.
     */
    private final Rect2 bounds = new Rect2();
    private final Point2 minPoint = new Point2();
    private final Point2 maxPoint = new Point2();

    /**
     * Gets the rendered glyph pixel data.
     *
     * @return the pixel data passed to the most recent {@link #renderGlyphs} call.
     */
    public final int[] getPixels() {
        return this.pixels;
    }

    /** {@inheritDoc}**/
    @Override
	public final void renderGlyphs(Rect2 rect2, int[] pixels, Point2 min, Point2 max) {
		// The pixel array itself is kept by reference, not copied, so later changes by the caller
		// are visible through getPixels.
		this.pixels = pixels;
		rect2.copyTo(this.bounds);
		min.copyTo(this.minPoint);
		max.copyTo(this.maxPoint);
	}
}
