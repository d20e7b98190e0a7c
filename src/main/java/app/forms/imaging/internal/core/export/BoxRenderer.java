/*
 * Turns a PSD image into a tree of drawing nodes rooted in a Rotator sized to the image. If no
 * ShapeElement exists anywhere in the layer tree, applyTo encodes the whole image into one
 * FrameImage. Otherwise it adds a frame drawn from an image-sized BitmapSurface, then collectNodes
 * walks enabled layers. It turns each shape element into a transformed node with PathLabel
 * children placed by layoutLine, and each other non-empty layer into a frame at its offset.
 * renderPage pushes raster pixels through PainterAdapter into a ChannelEncoder that fills the
 * returned frame.
 */
package app.forms.imaging.internal.core.export;

import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.forms.lib.common.graphics.core.drawing.FontMetrics2;
import app.forms.lib.common.graphics.core.drawing.Pen;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.engine.drawing.model.shapes.CompositeNode;
import app.forms.engine.drawing.model.shapes.Rotator;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.imaging.psd.internal.engine.core.text.TextLayoutEngine;
import app.imaging.psd.internal.engine.core.text.ImageStrip;
import app.imaging.psd.internal.engine.core.text.LayerRecord;
import app.imaging.psd.internal.engine.core.text.LineBox;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.rendering.base.fonts.BlockCodec;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.core.internal.port.system.geometry.FloatPoint;
import app.forms.core.internal.port.system.geometry.IntRectangle;
import imaging.engine.core.internal.render.common.painting.WatermarkPainter;
import app.forms.common.runtime.interop.system.core.Disposable2;
import imaging.internal.core.runtime.formats.codecs.graphics.ChannelEncoder;
import imaging.internal.core.runtime.formats.codecs.graphics.FilterBase;
import app.forms.core.drawing.internal.impl.layout.LineMap;
import app.forms.imaging.core.internal.impl.filters.BitmapSurface;
import app.forms.psd.Visitable.PsdImage;
import app.forms.imaging.layers.LayerGroup;
import app.forms.imaging.layers.CompositeGroup;
import app.forms.imaging.layers.ShapeElement;
import app.forms.core.collections.ResizableList;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.GlyphRenderer;
import app.forms.imaging.drawing.RasterImage;
import app.forms.imaging.drawing.Rect2;
import app.forms.core.shapes.Shape2;

/**
 * Converts a PSD document into a renderable component tree.
 */
public class BoxRenderer extends WatermarkPainter
{
	/**
	 * Source whose size and layer tree drive applyTo.
	 */
	private final PsdImage image;

	BoxRenderer(PsdImage source)
	{
		image = source;
	}

	/**
	 * Depth-first search that returns true at the first ShapeElement at any depth inside
	 * CompositeGroup entries. A null array, at the top or as group entries, counts as none.
	 * Disabled layers are counted here, unlike in collectNodes.
	 */
	private static boolean containsImage(LayerGroup[] layers)
	{
		if (layers == null)
			return false;
		for (LayerGroup layer : layers)
		{
			if (Conversions.isInstanceOf(layer, ShapeElement.class))
				return true;
			if (Conversions.isInstanceOf(layer, CompositeGroup.class))
			{
				CompositeGroup group = (CompositeGroup) layer;
				if (containsImage(group.getEntries()))
					return true;
			}
		}
		return false;
	}

	/**
	 * Returns the total cursor advance that layoutLine applies across the same line, used there to
	 * shift the start. Its arithmetic must match that loop exactly. Example: a strip with records
	 * of width 10 and 20, opacity 1, second pixel height 2, pixel width 0 gives 10+1+2+20+1 = 34.
	 */
	private static double measureHeight(LineBox line)
	{
		double total = 0;
		ResizableList.Enumerator<ImageStrip> strips = line.getItems().iterator();
		try
		{
			while (strips.hasNext())
			{
				ImageStrip strip = strips.next();
				// A strip without tokens only contributes its row count as spacing.
				if (strip.getTokens() == null)
				{
					total += strip.getRowCount();
					continue;
				}
				int index = 0;
				ResizableList.Enumerator<LayerRecord> records = strip.getTokens().iterator();
				try
				{
					while (records.hasNext())
					{
						LayerRecord record = records.next();
						if (record.getPixelWidth() > 0)
							total += record.getPixelWidth();
						// Pixel height is added only between records, never before the first one.
						if (index > 0)
							total += record.getPixelHeight();
						total += record.getBounds().getWidth() + record.getOpacity();
						index++;
					}
				}
				finally
				{
					// Dispose only when the iterator type is disposable; the same check guards
					// every iterator below.
					if (Conversions.isTypedIterator(records, Disposable2.class))
						records.dispose();
				}
			}
		}
		finally
		{
			if (Conversions.isTypedIterator(strips, Disposable2.class))
				strips.dispose();
		}
		return total;
	}

	/**
	 * Creates a frame at origin sized to the raster and lets the encoder write into it. The
	 * encoder is disposed even if drawing throws, and the frame is returned after that.
	 */
	private static FrameImage renderPage(RasterImage raster, FloatPoint origin)
	{
		FrameImage result = new FrameImage(origin, new FloatSize(raster.getWidth(), raster.getHeight()));
		ChannelEncoder encoder = new ChannelEncoder(new app.forms.core.internal.port.system.geometry.Dimension(raster.getWidth(),
				raster.getHeight()), result);
		try
		{
			PainterAdapter adapter = new PainterAdapter(encoder);
			raster.drawRegion(raster.createCanvas(), adapter);
		}
		finally
		{
			encoder.dispose();
		}
		return result;
	}

	private static void layoutLine(CompositeNode parent, LineBox line, int top)
	{
		double cursor;
		// End index 1 starts the cursor at minus half the measured total and 2 at minus the full
		// total; any other value starts at 0. With a total of 34 and index 1, the first label
		// starts at -17.
		switch (line.getEndIndex())
		{
		case 1:
			cursor = -measureHeight(line) / 2;
			break;
		case 2:
			cursor = -measureHeight(line);
			break;
		default:
			cursor = 0;
			break;
		}
		ResizableList.Enumerator<ImageStrip> strips = line.getItems().iterator();
		try
		{
			while (strips.hasNext())
			{
				ImageStrip strip = strips.next();
				if (strip.getTokens() == null)
				{
					cursor += strip.getRowCount();
					continue;
				}
				Font2 font = strip.getDimensions();
				// Metrics, fill colour from the strip's ARGB and a white pen are built once per
				// strip and shared by all its labels.
				FontMetrics2 metrics = BlockCodec.getInstance().deriveFontDefault(font.getName(), font.getSize(), font.getStyle());
				int depth = strip.getSource().getArgb();
				Color2 color = new Color2(depth);
				SolidBrush brush = new SolidBrush(color);
				Color2 white = Color2.WHITE;
				Pen pen = new Pen(white);
				int index = 0;
				ResizableList.Enumerator<LayerRecord> records = strip.getTokens().iterator();
				try
				{
					while (records.hasNext())
					{
						LayerRecord record = records.next();
						if (record.getPixelWidth() > 0)
							cursor += record.getPixelWidth();
						if (index > 0)
							cursor += record.getPixelHeight();
						// Each label sits at the cursor before it advances by the label width plus
						// opacity.
						FloatPoint point = new FloatPoint((float) cursor, top);
						String text = record.getName();
						FloatSize size = new FloatSize(record.getBounds().getWidth(), record.getBounds().getHeight());
						parent.addChild(new PathLabel(metrics, brush, pen, point, text, size, 0.0F));
						cursor += record.getBounds().getWidth() + record.getOpacity();
						index++;
					}
				}
				finally
				{
					if (Conversions.isTypedIterator(records, Disposable2.class))
						records.dispose();
				}
			}
		}
		finally
		{
			if (Conversions.isTypedIterator(strips, Disposable2.class))
				strips.dispose();
		}
	}

	/**
	 * Flattens the tree: group entries are added to the same parent rather than a nested node.
	 * Disabled layers are skipped with their whole subtree.
	 */
	private static void collectNodes(LayerGroup[] layers, CompositeNode parent)
	{
		if (layers == null)
			return;
		for (LayerGroup layer : layers)
		{
			if (!layer.isEnabled())
				continue;
			if (Conversions.isInstanceOf(layer, CompositeGroup.class))
				collectNodes(((CompositeGroup) layer).getEntries(), parent);
			else if (Conversions.isInstanceOf(layer, ShapeElement.class))
			{
				ShapeElement shape = (ShapeElement) layer;
				FilterBase node = new app.forms.engine.drawing.model.shapes.ShapeElement();
				// Apply layer transform.
				double[] matrix = shape.getTransformMatrix();
				// The transform is applied only when exactly six values are present; otherwise the
				// node stays untransformed.
				if (matrix != null && matrix.length == 6)
					node.setSink(new AffineMatrix((float) matrix[0], (float) matrix[1], (float) matrix[2], (float) matrix[3],
							(float) matrix[4], (float) matrix[5]));
				parent.addChild(node);
				// Layout.
				TextLayoutEngine engine = new TextLayoutEngine(shape, null);
				engine.performLayout(false);
				LineMap lineMap = engine.getLineGroups();
				int lineCount = lineMap.lineCount();
				int top = 0;
				for (int lineIndex = 0; lineIndex < lineCount; lineIndex++)
				{
					LineBox line = lineMap.getLine(lineIndex);
					// Each later line moves down by its own slack; the first line stays at top 0.
					if (lineIndex > 0)
						top += line.getSlack();
					layoutLine(node, line, top);
				}
			}
			else
			{
				// A layer with both width and height zero yields no frame. Otherwise the layer
				// itself is rendered as the raster at its left and top.
				if (layer.getWidth() > 0 || layer.getHeight() > 0)
					parent.addChild(renderPage(layer, new FloatPoint(layer.getLeft(), layer.getTop())));
			}
		}
	}

	@Override
	public Rotator applyTo(Shape2 shape)
	{
		// Root sized to the whole image; every frame and node is added to it.
		Rotator result = new Rotator(image.getWidth(), image.getHeight());
		LayerGroup[] layers = image.getLayers();
		if (containsImage(layers))
		{
			// Composite whole image into a single frame.
			BitmapSurface surface = new BitmapSurface(null, image.getWidth(), image.getHeight());
			try
			{
				// This frame is added before the layer nodes, so it comes first in child order.
				result.addChild(renderPage(surface, FloatPoint.EMPTY));
			}
			finally
			{
				surface.dispose();
			}
			// Process hierarchy.
			collectNodes(layers, result);
		}
		else
			result.addChild(renderPage(image, FloatPoint.EMPTY));
		return result;
	}

	/**
	 * Glyph renderer for layer compositing operations
	 */
	static final class PainterAdapter implements GlyphRenderer
	{
		/**
		 * Encoder owned and disposed by renderPage.
		 */
		private final ChannelEncoder canvas;

		PainterAdapter(ChannelEncoder encoder)
		{
			canvas = encoder;
		}

		@Override
		public final void renderGlyphs(Rect2 rect, int[] pixels, app.forms.imaging.drawing.Point2 start,
				app.forms.imaging.drawing.Point2 end)
		{
			// Turns the start and end corners into a rectangle. For example, start (2,3) and end
			// (10,7) give a rectangle at 2,3 of size 8 by 4.
			canvas.encodeInto(pixels, new IntRectangle(start.getCoordX(), start.getCoordY(), end.getCoordX() - start.getCoordX(),
					end.getCoordY() - start.getCoordY()));
		}
	}
}
