/*
 * Renderer wrapper tied to a page cache entry: construction stores the raster image in
 * PageRenderer under this session, each renderGlyphs call draws the block into that entry with the
 * target segments and then forwards it to the wrapped renderer, and dispose evicts the entry.
 * Width, height and the origin-based canvas come from a private copy of the bounds.
 */
package imaging.sdk.core.framework.internal.shared.processing;

public class RenderSession implements app.forms.imaging.drawing.SizedSource, app.forms.imaging.drawing.GlyphRenderer
{
	private final app.forms.imaging.drawing.Rect2 bounds = new app.forms.imaging.drawing.Rect2();
	private app.forms.imaging.drawing.GlyphRenderer renderer;
	private app.forms.imaging.drawing.Segmented segments;
	
	public RenderSession(app.forms.imaging.drawing.RasterImage bar, app.forms.imaging.drawing.Rect2 bounds, app.forms.imaging.drawing.GlyphRenderer renderer, app.forms.imaging.drawing.Segmented dst)
	{
		bounds.copyTo(this.bounds);
		segments = dst;
		app.core.lib.imaging.internal.impl.renderer.PageRenderer.store(this, bar);
		this.renderer = renderer;
	}
	public void dispose()
	{
		app.core.lib.imaging.internal.impl.renderer.PageRenderer.evict(this);
	}
	@Override
	public void renderGlyphs(app.forms.imaging.drawing.Rect2 dstRect, int[] srcBuffer, app.forms.imaging.drawing.Point2 dstPos, app.forms.imaging.drawing.Point2 srcOffset)
	{
		// The cache draw runs first, so it receives each block before the wrapped renderer does.
		app.core.lib.imaging.internal.impl.renderer.PageRenderer.getCached(this).drawInts(this, dstRect, srcBuffer, segments, null);
		renderer.renderGlyphs(dstRect, srcBuffer, dstPos, srcOffset);
	}
	@Override
	public int getHeight()
	{
		return bounds.getHeight();
	}
	@Override
	public int getWidth()
	{
		return bounds.getWidth();
	}
	@Override
	public app.forms.imaging.drawing.Rect2 createCanvas()
	{
		return new app.forms.imaging.drawing.Rect2(0, 0, bounds.getWidth(), bounds.getHeight());
	}
}
