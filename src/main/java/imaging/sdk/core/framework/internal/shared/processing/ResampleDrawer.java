/*
 * Resampling stage whose run and render both tile the rectangle with
 * InterlacedTiler.processWithMode under the inherited config, wrapping the inherited engine either
 * in a RasterStepApplier with converter and settings or in a RasterStepRunner with the glyph
 * renderer.
 */
package imaging.sdk.core.framework.internal.shared.processing;

import app.forms.imaging.drawing.RenderSettings;
public final class ResampleDrawer extends ResampleStage
{
	public ResampleDrawer(app.forms.imaging.drawing.RasterImage factory, app.forms.imaging.drawing.FrameSource image)
	{
		super(factory, image);
	}
	@Override
	public final void run(app.forms.imaging.drawing.Rect2 rect, app.forms.imaging.drawing.RenderSettings surfaceFactory, app.forms.imaging.drawing.PixelConverter surface)
	{
		// Walks the region through InterlacedTiler with the stage's config, writing results
		// through the pixel converter.
		InterlacedTiler.processWithMode(rect, new RasterStepApplier(engine, surface, surfaceFactory), config);
	}
	@Override
	public final void render(app.forms.imaging.drawing.Rect2 rect, app.forms.imaging.drawing.GlyphRenderer runner)
	{
		InterlacedTiler.processWithMode(rect, new RasterStepRunner(engine, runner), config);
	}
}
