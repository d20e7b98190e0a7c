package app.forms.imaging.document.core.rendering;

import app.forms.graphics.vector.records.rendering.PathLayer;
import app.forms.graphics.vector.records.rendering.CachedPathLayer;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import imaging.sdk.core.framework.internal.shared.processing.ModelConverter;
import app.forms.lib.common.graphics.core.drawing.SolidBrush;
import app.forms.lib.common.graphics.core.drawing.Brush;
import app.forms.lib.common.graphics.core.drawing.StyledElement;
import app.forms.lib.common.graphics.core.drawing.Color2;
import app.forms.engine.drawing.model.shapes.BezierCurve;
import app.forms.engine.drawing.model.shapes.DrawContext;
import app.forms.engine.drawing.model.shapes.Drawable2;
import app.forms.engine.drawing.model.shapes.GlyphGroup;
import app.forms.engine.drawing.model.shapes.PathBuilder;
import app.forms.engine.drawing.model.shapes.PathLabel;
import app.forms.engine.drawing.model.shapes.SceneNode;
import app.forms.engine.drawing.model.shapes.DrawableUtils;
import app.forms.engine.drawing.model.shapes.FrameImage;
import app.forms.engine.drawing.model.shapes.ShapeElement;
import app.forms.engine.drawing.model.shapes.VisitorAdapter;
import app.forms.imaging.render.impl.collections.ArrayStack;
import app.forms.core.internal.port.system.geometry.FloatSize;
import app.forms.common.runtime.interop.system.core.MathUtils;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.drawing.internal.core.converters.BrushConverter;
import app.forms.runtime.core.system.ByteStream;
import app.forms.engine.runtime.internal.common.imaging.DoubleRect;
import app.forms.engine.drawing.impl.util.NumberUtil;
import app.forms.engine.internal.core.fontcache.FontCache2;
import app.forms.system.drawing.impl.util.ResourceResolver;
import app.forms.runtime.platform.io.ByteArraySource;
import app.forms.drawing.shapes.TextShape;
import app.forms.graphics.brushes.TransformedPaint;
import app.forms.imaging.drawing.ZoomLevel;
import app.forms.imaging.drawing.FloatPoint;
import app.forms.imaging.drawing.DrawingGroup;
import app.forms.imaging.drawing.Font2;
import app.forms.imaging.drawing.core.image.RenderContext;
import app.forms.imaging.drawing.KerningPairAdjuster;
import app.forms.imaging.drawing.Path2;
import app.forms.imaging.drawing.Area2;
import app.forms.imaging.drawing.Box;
import app.forms.imaging.drawing.FloatRectangle;
import app.forms.imaging.drawing.TabStopFormat;
import app.forms.graphics.nodes.Size;
import app.forms.imaging.drawing.GraphicsContext;
import app.forms.imaging.drawing.Image2;
import app.forms.imaging.drawing.Pen;
import app.forms.imaging.drawing.PaintState;
import app.forms.core.collections.ResizableList;

/**
 * Draws a scene tree onto a GraphicsContext as a visitor: path events go to a PathLayer, which
 * builds the geometry, while this class fills and outlines that geometry, draws images and text,
 * and saves and restores clip and region state around each drawable.
 */
public class GraphicsRenderer extends VisitorAdapter
{
	/**
	 * A single shared tab format, passed to every drawString call and TextShape made here.
	 */
	private static final TabStopFormat defaultTabFormat = new TabStopFormat();
	
	private final GraphicsContext canvas;
	/**
	 * Copies of the clip transform, pushed by saveState when a drawable has an image and popped by
	 * restoreState; each push must be matched by a pop or later shapes get the wrong clip.
	 */
	private final ArrayStack<Box> savedSettings;
	/**
	 * Regions saved by saveState for drawables with text; an entry is null when the canvas had no
	 * region, so restoreState can set the region back to null.
	 */
	private final ArrayStack<Area2> savedObjects;
	/**
	 * Receives the path-building visits; visitGroupEnd fills and outlines its finished layer.
	 */
	private final PathLayer pathLayer;
	/**
	 * Images and brushes created during one render; they are disposed only after renderNode ends
	 * the recording, then the list is cleared.
	 */
	private final ResizableList<Disposable2> disposables;
	
	public GraphicsRenderer(GraphicsContext graphics)
	{
		if (graphics == null) throw new ArgumentNullException("Specified com.aspose.imaging.Graphics instance is null.");
		this.canvas = graphics;
		// settingsForSize and saveState read values from the clip, so a default Box is set when
		// none exists.
		if (graphics.getClip() == null)  graphics.setClipRegion(new Box());
		this.savedSettings = new ArrayStack<Box>();
		this.savedObjects = new ArrayStack<Area2>();
		this.pathLayer = new PathLayer();
		this.disposables = new ResizableList<Disposable2>();
	}
	
	/**
	 * Converts a brush to a paint; for a StyledElement brush, its style is also set as the paint's
	 * transform, which relies on the converter returning a TransformedPaint for such brushes.
	 */
	private static ZoomLevel toPaint(Brush brush)
	{
		ZoomLevel $paint = BrushConverter.convertBrush(brush);
		if (app.forms.core.util.base.Coercions.isInstanceOf(brush, StyledElement.class)) ((TransformedPaint)$paint).setTransform(ModelConverter.toStruct(((StyledElement)brush).getStyle()));
		return $paint;
	}
	
	/**
	 * Undoes saveState in reverse order (region first, then clip), using the same two checks so
	 * both stacks pop exactly what was pushed.
	 */
	private void restoreState(Drawable2 drawable)
	{
		if (DrawableUtils.hasText(drawable)) canvas.setRegion((Area2) savedObjects.pop());
		if (DrawableUtils.hasImage(drawable)) canvas.setClipRegion((Box) savedSettings.pop());
	}
	
	/**
	 * Decodes the frame's image bytes, picks the source rectangle and draws the image into the
	 * frame's bounds; the image is queued for disposal rather than freed here.
	 */
	private void renderFrame(FrameImage frame)
	{
		PaintState $paint = new PaintState();
		$paint.setAntiAlias(true);
		$paint.setStrokeWidth(canvas.getSource().getResourceLevel());
		Image2 image = Image2.loadFromSourceAt(new ByteArraySource(frame.getImageData()), 0L, $paint);
		DoubleRect rc = frame.getResult();
		RenderContext from = null;
		// A low and high color pair is passed to drawImage only when the frame has bounds;
		// otherwise null goes through.
		if (frame.getBounds() != null)
		{
			from = new RenderContext();
			from.copyToDefault(app.forms.core.internal.port.system.geometry.Color2.fromPacked(frame.getBounds().getLowColor().getValue()), app.forms.core.internal.port.system.geometry.Color2.fromPacked(frame.getBounds().getHighColor().getValue()));
		}
		// The source rectangle starts as the whole image.
		FloatRectangle to = FloatRectangle.fromRectangle(image.createCanvas());
		FloatRectangle bounds = ModelConverter.toSegment(frame.getSize());
		// Top-left, top-right and bottom-left corners define the target; bounds (10, 20, 100, 50)
		// give (10,20), (110,20) and (10,70).
		FloatPoint[] destPoints = new FloatPoint[] { bounds.toPoint(), new FloatPoint(bounds.getLeft() + bounds.getWidth(), bounds.getTop()), new FloatPoint(bounds.getLeft(), bounds.getTop() + bounds.getHeight())};
		// When the frame result is neither null nor zero, it is mapped over the full image
		// rectangle and the outcome overwrites the source rectangle.
		if (!DoubleRect.isNullOrZero(rc)) ModelConverter.toSegment(rc.mapFloatRect(new app.forms.core.internal.port.system.geometry.FloatRectangle(to.getLeft(), to.getTop(), to.getWidth(), to.getHeight()))).copyTo(to);
		canvas.drawImage(image, destPoints, to, 2, from == null ? null : new KerningPairAdjuster(from));
		disposables.addItem(image);
	}
	
	/**
	 * Builds a new transform from the first four clip values and the clip translation converted to
	 * device units, then translates it by the given width and height after the same conversion;
	 * renderScaled passes its x and y offset here.
	 */
	private static Box settingsForSize(GraphicsContext graphics, float width, float height)
	{
		Box $settings = graphics.getClip();
		FloatPoint dt = convertUnits(new FloatPoint($settings.getTransX(), $settings.getTransY()), graphics);
		float[] array = $settings.getValues();
		$settings = new Box(array[0], array[1], array[2], array[3], dt.getX(), dt.getY());
		FloatPoint $short = convertUnits(new FloatPoint(width, height), graphics);
		$settings.translate($short.getX(), $short.getY(), 0);
		return $settings;
	}
	
	/**
	 * Converts a point from the unit code in getAlpha to device units, changing the passed point
	 * in place, then returns a new point multiplied by the graphics scale; codes 0 and 3 skip
	 * conversion, and an unknown code throws.
	 */
	private static FloatPoint convertUnits(FloatPoint scale, GraphicsContext graphics)
	{
		switch (graphics.getAlpha())
		{
			case 1:
				// If either default value is below 300, the two defaults serve as the x and y
				// resolutions; otherwise a fixed 100 is used for both.
				if (GraphicsContext.getDefaultFontSize() < 300.0F || GraphicsContext.getDefaultLineSpacing() < 300.0F)
				{
					scale.setX((float)NumberUtil.convertByDpi((double)scale.getX(), (double)GraphicsContext.getDefaultFontSize()));
					scale.setY((float)NumberUtil.convertByDpi((double)scale.getY(), (double)GraphicsContext.getDefaultLineSpacing()));
				}
				else
				{
					scale.setX((float)NumberUtil.convertByDpi((double)scale.getX(), 100.0));
					scale.setY((float)NumberUtil.convertByDpi((double)scale.getY(), 100.0));
				}
				break;
			case 2:
				{
					scale.setX((float)NumberUtil.convertByDpi((double)scale.getX(), (double)GraphicsContext.getDefaultFontSize()));
					scale.setY((float)NumberUtil.convertByDpi((double)scale.getY(), (double)GraphicsContext.getDefaultLineSpacing()));
					break;
				}
			case 4:
				scale.setX((float)NumberUtil.inchesToPoints((double)scale.getX()));
				scale.setY((float)NumberUtil.inchesToPoints((double)scale.getY()));
				break;
			case 5:
				scale.setX((float)NumberUtil.convertByDpi((double)scale.getX(), 300.0));
				scale.setY((float)NumberUtil.convertByDpi((double)scale.getY(), 300.0));
				break;
			case 6:
				scale.setX((float)NumberUtil.millimetersToPoints((double)scale.getX()));
				scale.setY((float)NumberUtil.millimetersToPoints((double)scale.getY()));
				break;
			case 0:
			case 3:
				break;
			default:
				throw new InvalidStateException("Unknown graphics unit.");
		}
		// For example, code 0 with scale 1.5 turns (2, 3) into (3, 4.5).
		return new FloatPoint(scale.getX() * graphics.getScale(), scale.getY() * graphics.getScale());
	}
	
	/**
	 * Pushes state before a drawable is drawn: with an image, a copy of the clip is saved and the
	 * image transform is applied to the clip; with text, the region is saved and the shape's area
	 * is set as the region or added to it.
	 */
	private void saveState(Drawable2 drawable)
	{
		if (DrawableUtils.hasImage(drawable))
		{
			Box $clip = canvas.getClip();
			// A fresh Box is pushed so that later clip changes cannot alter the saved values.
			Box $settings = new Box($clip.getScaleX(), $clip.getSkewY(), $clip.getSkewX(), $clip.getScaleY(), $clip.getTransX(), $clip.getTransY());
			savedSettings.push($settings);
			$settings = ModelConverter.toStruct(drawable.getImage());
			canvas.setClipTo($settings, 0);
		}
		if (DrawableUtils.hasText(drawable))
		{
			savedObjects.push(canvas.getRegion() == null ? null : canvas.getRegion().copy());
			CachedPathLayer $visitor = new CachedPathLayer();
			drawable.getShape().accept($visitor);
			// With no region yet, the shape's area becomes the region; otherwise it is added to
			// the current one.
			if (canvas.getRegion() == null)
				canvas.setRegion($visitor.getState());
			else
				canvas.getRegion().addArea($visitor.getState());
		}
	}
	
	@Override
	public void visitDocument(DrawContext i)
	{
		pathLayer.visitDocument(i);
	}
	
	@Override
	public void visitParagraph(GlyphGroup group)
	{
		// The state saved here is restored in visitGroupEnd.
		saveState(group);
		pathLayer.visitParagraph(group);
	}
	
	@Override
	public void visitBreak(PathBuilder builder)
	{
		pathLayer.visitBreak(builder);
	}
	
	@Override
	public void visitFrameImage(FrameImage frame)
	{
		// If drawing throws, it is tried once more with a copy of the frame; a second failure
		// propagates.
		try
		{
			renderFrame(frame);
		}
		catch (RuntimeException e)
		{
			// retry with a copy of the frame
			renderFrame(FrameImage.copyOf(frame));
		}
	}
	
	/**
	 * Renders a node in raw device units: unit code 3 and scale 1 are set for the duration,
	 * drawing is recorded, and the previous scale and unit are put back at the end.
	 */
	public final void renderNode(SceneNode node)
	{
		if (node == null) throw new ArgumentNullException("Specified node is null.");
		int $dispatch = canvas.getAlpha();
		float $step = canvas.getScale();
		canvas.setAlpha(3);
		canvas.setScale(1.0F);
		canvas.beginRecording();
		ResourceResolver $resolver = new ResourceResolver();
		try
		{
			// The font cache is cleared before and after the walk, so each render scans system
			// fonts afresh.
			FontCache2.disposeInstance();
			try
			{
				FontCache2.getInstance().scanSystemFonts(true);
				// An invisible node is not visited, but the recording is still begun and ended.
				if (node.isVisible()) node.accept(this);
			}
			finally
			{
				// A recording still open is ended, which paints its queued commands, and a fresh
				// one begun, so the endRecording call after the try blocks always has a recording
				// to end.
				if (canvas.isRecording())
				{
					canvas.endRecording();
					canvas.beginRecording();
				}
				FontCache2.disposeInstance();
			}
		}
		finally
		{
			$resolver.dispose();
		}
		// Ends the recording begun above or the one restarted in the inner finally block.
		canvas.endRecording();
		// Every collected image and brush is disposed, and the iterator too if it is disposable.
		ResizableList.Enumerator<Disposable2> $iterator = disposables.typedIterator();
		try
		{
			while ($iterator.hasNext())
				$iterator.next().dispose();
		}
		finally
		{
			if (app.forms.core.util.base.Coercions.isInstanceOf($iterator, Disposable2.class)) $iterator.dispose();
		}
		// Cleared so the next render does not dispose these items again.
		disposables.clear();
		canvas.setScale($step);
		canvas.setAlpha($dispatch);
	}
	
	@Override
	public void visitShapeEnd(ShapeElement shape)
	{
		restoreState(shape);
	}
	
	@Override
	public void visitBezierCurve(BezierCurve curve)
	{
		pathLayer.visitBezierCurve(curve);
	}
	
	@Override
	public void visitPathLabel(PathLabel label)
	{
		// Labels with a font size below 0.1 are skipped without touching the saved state.
		if (label.getFont().getSize() < 0.1F) return;
		saveState(label);
		FloatPoint $origin = new FloatPoint(label.getX(), label.getAvailableLength());
		// Bit 1 of the opacity flags selects the fill; it is skipped when the brush has type 0,
		// which the cast treats as a SolidBrush, and a transparent color.
		if ((label.getOpacity() & 1) == 1 && label.getPath() != null && ((label.getPath().getType() != 0) || Color2.differs(((SolidBrush)label.getPath()).getColor(), Color2.TRANSPARENT)))
		{
			ZoomLevel $brush = toPaint(label.getPath());
			Font2 f = new Font2(label.getFont().getFontName(), label.getFont().getSize(), label.getFont().getStyle(), 2);
			// The origin shifts left by 0.168 of the font size; size 10 moves it by 1.68.
			$origin.setX($origin.getX() - label.getFont().getSize() * 0.168F);
			canvas.drawString(label.getText(), f, $brush, $origin.duplicate(), defaultTabFormat);
			disposables.addItem($brush);
		}
		// Bit 2 selects the outline, which also needs text, a line style whose brush is not
		// transparent, and a scale above 1e-4.
		if ((label.getOpacity() & 2) == 2 && label.getText() != null && label.getLineStyle() != null && label.getLineStyle().getBrush() != null && ((label.getLineStyle().getBrush().getType() != 0) || Color2.differs(((SolidBrush)label.getLineStyle().getBrush()).getColor(), Color2.TRANSPARENT)) && label.getScale() > 1.0E-4F)
		{
			Path2 $path = new Path2();
			Font2 f = new Font2(label.getFont().getFontName(), label.getFont().getSize(), label.getFont().getStyle(), 2);
			DrawingGroup $shapes = new DrawingGroup();
			FloatSize $layoutSize = label.getFont().createLayout(label.getText()).copy();
			// The layout size is rounded up to whole units; 12.3 x 4.1 becomes 13 x 5.
			Size $size = new Size((int) Math.ceil($layoutSize.getWidth()), (int) Math.ceil($layoutSize.getHeight()));
			$shapes.addItem(new TextShape(label.getText(), new FloatRectangle($origin.duplicate(), $size.copy()), f, defaultTabFormat));
			$path.add($shapes);
			Pen $pen = ModelConverter.toSettings(label.getLineStyle());
			canvas.drawOutline($pen, $path);
		}
		// Pairs with the saveState call above.
		restoreState(label);
	}
	
	@Override
	public void visitPathEnd(PathBuilder builder)
	{
		pathLayer.visitPathEnd(builder);
	}
	
	@Override
	public void visitGroupEnd(GlyphGroup group)
	{
		// The layer is completed first; it is filled with the style brush before the outline is
		// drawn, so the outline lies on top.
		pathLayer.visitGroupEnd(group);
		if (group.getStyle() != null)
		{
			ZoomLevel $brush = toPaint(group.getStyle());
			canvas.fillPath($brush, pathLayer.getLayer());
			disposables.addItem($brush);
		}
		if (group.getFill() != null)
		{
			Pen $pen = ModelConverter.toSettings(group.getFill());
			canvas.drawOutline($pen, pathLayer.getLayer());
		}
		// Pops the state pushed in visitParagraph.
		restoreState(group);
	}
	
	@Override
	public void visitShapeStart(ShapeElement shape)
	{
		saveState(shape);
	}
	
	/**
	 * Renders the node scaled uniformly into a box at (x, y), under a temporary clip that is
	 * swapped back afterwards, and returns the scale used.
	 */
	public final float renderScaled(SceneNode node, Size pageSize, float x, float y, float width, float height)
	{
		if (node == null) throw new ArgumentNullException("Specified node is null.");
		if (width <= 0.0F) throw new ArgumentOutOfRangeException(StringUtils2.format("Specified width is out of range ({0}).", Float.valueOf(width)));
		if (height <= 0.0F) throw new ArgumentOutOfRangeException(StringUtils2.format("Specified height is out of range ({0}).", Float.valueOf(height)));
		Box $settings = settingsForSize(canvas, x, y);
		FloatPoint size = convertUnits(new FloatPoint(width, height), canvas);
		// The larger of the two ratios is used; a converted size of 200 x 100 on a 100 x 100 page
		// gives max(2, 1) = 2.
		float scalar = MathUtils.maxFloat(size.getX() / pageSize.getWidth(), size.getY() / pageSize.getHeight());
		$settings.scale(scalar, scalar, 0);
		Box $region = canvas.getClip();
		canvas.setClipRegion($settings);
		renderNode(node);
		canvas.setClipRegion($region);
		return scalar;
	}
}
