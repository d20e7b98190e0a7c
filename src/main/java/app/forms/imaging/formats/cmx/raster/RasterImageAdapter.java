/*
 * Exposes a pipeline-built frame source as a FrameSource, built either from a parsed node tree or
 * from UTF-8 text parsed by StyleParser. Construction stores the paint state, creates a
 * DefaultPipelineStage and opens it on the node info. The frame source it returns becomes the
 * delegate, and the rotator state comes back through a one-element array. Fill, done, render and
 * drawRegion calls go to the delegate, while width, height and configure need the delegate to be a
 * RasterImage. configure reruns the stage with the stored state and keeps the overlays it returns
 * for the next call.
 */
package app.forms.imaging.formats.cmx.raster;

import app.forms.runtime.compat.system.text.Encoding;
import app.forms.engine.drawing.model.shapes.Rotator;
import lib.graphics.core.runtime.drawing.base.svg.NodeInfo;
import app.forms.graphics.engine.core.svg.StyleParser;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.paint.Record;
import app.forms.core.shapes.Point2;
import app.forms.imaging.drawing.AbstractImageOptions;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.runtime.platform.io.AbstractStream;
import app.forms.runtime.platform.io.StreamReader;
import app.forms.imaging.drawing.PixelConverter;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.imaging.drawing.RenderSettings;
import app.forms.imaging.drawing.SizeF;
import app.forms.imaging.drawing.PaintState;
import app.forms.imaging.drawing.FrameSource;
import app.forms.imaging.internal.core.pipeline.PipelineStage;
import app.forms.imaging.internal.core.pipeline.DefaultPipelineStage;
import app.forms.core.exceptions.ValueException;

public class RasterImageAdapter implements FrameSource
{
	public RasterImageAdapter(NodeInfo blockInfo, PaintState options)
	{
		// paintState must be set before initLoader, which reads it.
		paintState = options;
		initLoader(blockInfo);
	}

	public RasterImageAdapter(AbstractStream streamContext, PaintState options)
	{
		paintState = options;

		// The whole stream is read as UTF-8 text before parsing, and the reader is closed even if
		// parsing throws.
		StreamReader stream = new StreamReader(streamContext, Encoding.getUtf8Encoding());
		try
		{
			initLoader(StyleParser.parse(stream.readToEnd()));
		}
		finally
		{
			stream.close();
		}
	}

	private void initLoader(NodeInfo blockInfo)
	{
		Record record = Conversions.castNullable(paintState, Record.class);
		DefaultPipelineStage pipelineStage = new DefaultPipelineStage();

		// Only a Record paint state gives the stage a zero-size SizeF state before opening.
		if (record != null)
		{
			pipelineStage.setState(new SizeF(0, 0));
		}

		loader = pipelineStage;
		if (loader == null)
		{
			throw new ValueException("Failed to create an appropriate loader.");
		}

		// state is null on the first open; the stage may replace it through the array.
		Rotator[] refState = new Rotator[] {
				state};
		delegate = pipelineStage.open(blockInfo, refState);
		state = refState[0];
	}

	private PipelineStage loader;
	/**
	 * Null until the first configure call, then whatever the stage returned, fed back on the next
	 * call.
	 */
	private ByteArraySource overlays;
	private FrameSource delegate;
	private Rotator state;
	private PaintState paintState;

	@Override
	public RenderSettings getFill()
	{
		return delegate.getFill();
	}

	@Override
	public boolean isDone()
	{
		return delegate.isDone();
	}

	public int getWidth()
	{
		return getRasterImage().getWidth();
	}

	public int getHeight()
	{
		return getRasterImage().getHeight();
	}

	public void configure(AbstractImageOptions options)
	{
		Point2 penOptions = Conversions.castNullable(options, Point2.class);
		ByteArraySource[] refOverlays = new ByteArraySource[] {
				overlays};
		// Uses the stage kept from construction and the rotator state from open.
		loader.run(state, getRasterImage(), penOptions, refOverlays);
		overlays = refOverlays[0];
	}

	@Override
	public void render(Rect2 bounds, RenderSettings state, PixelConverter delegate)
	{
		this.delegate.render(bounds.copy(), state, delegate);
	}

	@Override
	public void drawRegion(Rect2 bounds, GlyphRenderer delegate)
	{
		this.delegate.drawRegion(bounds.copy(), delegate);
	}

	public Rotator getState()
	{
		return state;
	}

	/**
	 * Throws ValueException when the delegate is not a RasterImage.
	 */
	public RasterImage getRasterImage()
	{
		RasterImage raster = Conversions.castNullable(delegate, RasterImage.class);
		if (raster == null)
		{
			throw new ValueException("Failed to cast data loader to rasterImage");
		}

		return raster;
	}
}
