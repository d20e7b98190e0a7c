/*
 * Measures where drawing would land without rendering anything. Shape and text calls all reach
 * validateShape, which maps each shape through the current transform and grows one bounds
 * rectangle; copyBounds returns that union, or null while nothing has been drawn. Images,
 * clearRect and copyArea leave the bounds unchanged. Copies from create share that bounds
 * rectangle but get their own transform, clip and hints, so drawing through any copy adds to the
 * same result. Font, metrics and device queries are answered by the graphics of a small static
 * image that every instance shares.
 */
package app.forms.graphics.metafile;

import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Polygon;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.font.TextLayout;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Ellipse2D;
import java.awt.geom.Line2D;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

final class BoundsTracker extends Graphics2D
{
	/**
	 * Static and shared by every instance and copy; the image exists only so that a real
	 * Graphics2D can answer font, metrics, render-context and device questions.
	 */
	private static BufferedImage scratchImage;
	private static Graphics2D scratchGraphics;
	/**
	 * Device-space union of everything drawn. Copies made by create hold this same object, so
	 * their drawing grows it too.
	 */
	private Rectangle2D.Double bounds;
	/**
	 * The last shape given to validateShape, before transformation; create passes it on to copies.
	 */
	private Shape shape;
	private Rectangle2D clipBounds;
	/**
	 * Null means no clip. It is kept for getClip and getClipBounds but is not applied to the
	 * tracked bounds.
	 */
	private Area clipArea;
	/**
	 * Applied to every shape before its extent is added, so bounds come out in device space.
	 */
	private AffineTransform transform;
	private Font source;
	private Stroke stroke;
	private Paint paint;
	private Composite composite;
	private Color color;
	/**
	 * Null means the scratch graphics' render context is used instead; see getFontRenderContext.
	 */
	private FontRenderContext fontRenderContext;
	private RenderingHints hints;
	
	static {
		// The size hardly matters, since nothing is ever drawn into this image.
		BoundsTracker.scratchImage = new BufferedImage(16, 16, 5);
		BoundsTracker.scratchGraphics = BoundsTracker.scratchImage.createGraphics();
	}
	
	public BoundsTracker() {
		// A negative width marks that nothing is drawn yet; the rectangle exists from the start so
		// that copies made by create share it even when they are made before any drawing.
		this.bounds = new Rectangle2D.Double(0, 0, -1, -1);
		this.shape = null;
		this.clipBounds = null;
		this.clipArea = null;
		this.transform = new AffineTransform();
		this.source = null;
		this.stroke = null;
		this.paint = null;
		this.composite = null;
		this.color = Color.WHITE;
		this.fontRenderContext = null;
		this.hints = new RenderingHints(null);

	}
	
	@Override
	public final FontRenderContext getFontRenderContext() {
		return (this.fontRenderContext != null) ? this.fontRenderContext : BoundsTracker.scratchGraphics.getFontRenderContext();
	}
	
	@Override
	public final void dispose() {
		
	}
	
	@Override
	public final Graphics create() {
		final BoundsTracker boundsTracker = new BoundsTracker();
		// Shared on purpose rather than cloned, so shapes drawn through the copy still land in the
		// original's copyBounds result.
		boundsTracker.bounds = this.bounds;
		boundsTracker.shape = this.shape;
		boundsTracker.clipBounds = this.clipBounds;
		// Cloned so that translate or scale on the copy does not move shapes drawn later through
		// the original.
		boundsTracker.transform = (AffineTransform)this.transform.clone();
		Area clipArea;
		if (this.clipArea == null) {
			clipArea = null;
		}
		else {
			clipArea = (Area)this.clipArea.clone();
		}
		boundsTracker.clipArea = clipArea;
		boundsTracker.source = this.source;
		boundsTracker.paint = this.paint;
		boundsTracker.color = this.color;
		boundsTracker.composite = this.composite;
		boundsTracker.fontRenderContext = this.fontRenderContext;
		// Cloned for the same reason, so hints set on the copy stay out of the original.
		boundsTracker.hints = (RenderingHints)this.hints.clone();
		boundsTracker.stroke = this.stroke;
		return boundsTracker;
	}
	
	@Override
	public final void setPaint(final Paint paint) {
		this.paint = paint;
	}
	
	@Override
	public final Paint getPaint() {
		return this.paint;
	}
	
	@Override
	public final void setStroke(final Stroke stroke) {
		this.stroke = stroke;
	}
	
	@Override
	public final Stroke getStroke() {
		return this.stroke;
	}
	
	@Override
	public final void addRenderingHints(final Map<?, ?> map) {
		this.hints.putAll(map);
	}
	
	@Override
	public final void setRenderingHints(final Map<?, ?> map) {
		// Unlike addRenderingHints, this first drops all earlier hints, so the map given becomes
		// the whole set.
		this.hints.clear();
		this.hints.putAll(map);
	}
	
	@Override
	public final RenderingHints getRenderingHints() {
		// A copy, so callers editing the result do not change this tracker's hints.
		return (RenderingHints)this.hints.clone();
	}
	
	@Override
	public final Font getFont() {
		// The font lives on the static scratch graphics, so it is shared across all instances and
		// copies, not stored per tracker.
		return BoundsTracker.scratchGraphics.getFont();
	}
	
	@Override
	public final void setFont(final Font font) {
		// Changing it here changes getFont and the text measured by drawString for every tracker
		// at once.
		BoundsTracker.scratchGraphics.setFont(font);
	}
	
	@Override
	public final FontMetrics getFontMetrics() {
		if (this.getFont() == null) {
			return null;
		}
		// Metrics come from the scratch graphics, so they match the shared font and its render
		// context.
		return BoundsTracker.scratchGraphics.getFontMetrics(this.getFont());
	}
	
	@Override
	public final FontMetrics getFontMetrics(final Font font) {
		return BoundsTracker.scratchGraphics.getFontMetrics(font);
	}
	
	@Override
	public final GraphicsConfiguration getDeviceConfiguration() {
		return BoundsTracker.scratchGraphics.getDeviceConfiguration();
	}
	
	@Override
	public final void drawLine(final int x1, final int y1, final int x2, final int y2) {
		// A line's bounds come from its two end points; a single-point line such as (3,3)-(3,3)
		// has zero width, which still counts as drawn.
		this.validateShape(new Line2D.Double(x1, y1, x2, y2));
	}
	
	@Override
	public final void drawRect(final int x, final int y, final int width, final int height) {
		// drawRect and fillRect add the same rectangle. The stroke's width is not added, so a
		// drawn outline counts only its geometric rectangle.
		this.validateShape(new Rectangle2D.Double(x, y, width, height));
	}
	
	@Override
	public final void fillRect(final int x, final int y, final int width, final int height) {
		this.validateShape(new Rectangle2D.Double(x, y, width, height));
	}
	
	@Override
	public final void clearRect(final int x, final int y, final int width, final int height) {
	}
	
	@Override
	public final void drawRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight) {
		this.validateShape(new Rectangle2D.Double(x, y, width, height));
	}
	
	@Override
	public final void fillRoundRect(final int x, final int y, final int width, final int height, final int arcWidth, final int arcHeight) {
		this.validateShape(new Rectangle2D.Double(x, y, width, height));
	}
	
	public final Rectangle2D copyBounds() {
		// A negative width is the empty marker set in the constructor. Once any shape has been
		// added, even a zero-size one, the width is zero or more and a rectangle is returned.
		if (this.bounds.width < 0) {
			return null;
		}
		// Cloned so that callers cannot alter the rectangle the trackers keep growing.
		return (Rectangle2D)this.bounds.clone();
	}
	


	
	@Override
	public final void drawOval(final int x, final int y, final int width, final int height) {
		this.validateShape(new Ellipse2D.Double(x, y, width, height));
	}
	
	@Override
	public final void fillOval(final int x, final int y, final int width, final int height) {
		this.validateShape(new Ellipse2D.Double(x, y, width, height));
	}
	
	@Override
	public final void drawArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle) {
		// Arcs count their whole enclosing rectangle whatever the start and sweep angles, so a
		// small arc can report a larger extent than it covers.
		this.validateShape(new Rectangle2D.Double(x, y, width, height));
	}
	
	@Override
	public final void fillArc(final int x, final int y, final int width, final int height, final int startAngle, final int arcAngle) {
		this.validateShape(new Rectangle2D.Double(x, y, width, height));
	}
	
	@Override
	public final void drawPolyline(final int[] xPoints, final int[] yPoints, final int count) {
		// Only the first count points are used. An open polyline has the same bounds as the closed
		// polygon, so Polygon serves for both.
		this.validateShape(new Polygon(xPoints, yPoints, count));
	}
	
	@Override
	public final void drawPolygon(final int[] xPoints, final int[] yPoints, final int count) {
		this.validateShape(new Polygon(xPoints, yPoints, count));
	}
	
	@Override
	public final void fillPolygon(final int[] xPoints, final int[] yPoints, final int count) {
		this.validateShape(new Polygon(xPoints, yPoints, count));
	}
	
	@Override
	public final void copyArea(final int x, final int y, final int width, final int height, final int dx, final int dy) {
	}

	
	@Override
	public final boolean drawImage(final Image image, final AffineTransform affineTransform, final ImageObserver imageObserver) {
		// Images are never measured; returning true reports the image as fully handled, so callers
		// do not wait on the observer.
		return true;
	}
	
	@Override
	public final void drawImage(final BufferedImage bufferedImage, final BufferedImageOp bufferedImageOp, final int x, final int y) {
	}
	
	@Override
	public final boolean drawImage(final Image image, final int x, final int y, final ImageObserver imageObserver) {
		return true;
	}
	
	@Override
	public final boolean drawImage(final Image image, final int x, final int y, final int width, final int height, final ImageObserver imageObserver) {
		return true;
	}
	
	@Override
	public final boolean drawImage(final Image image, final int x, final int y, final Color background, final ImageObserver imageObserver) {
		return true;
	}
	
	@Override
	public final boolean drawImage(final Image image, final int x, final int y, final int width, final int height, final Color background, final ImageObserver imageObserver) {
		return true;
	}
	
	@Override
	public final boolean drawImage(final Image image, final int dx1, final int dy1, final int dx2, final int dy2, final int sx1, final int sy1, final int sx2, final int sy2, final ImageObserver imageObserver) {
		return true;
	}
	
	@Override
	public final boolean drawImage(final Image image, final int dx1, final int dy1, final int dx2, final int dy2, final int sx1, final int sy1, final int sx2, final int sy2, final Color background, final ImageObserver imageObserver) {
		return true;
	}
	
	@Override
	public final void drawRenderedImage(final RenderedImage renderedImage, final AffineTransform affineTransform) {
	}
	
	@Override
	public final void drawRenderableImage(final RenderableImage renderableImage, final AffineTransform affineTransform) {
	}
	
	
	
	/**
	 * Passing null goes back to the scratch graphics' context.
	 */
	public final void setFontRenderContext(final FontRenderContext fontRenderContext) {
		this.fontRenderContext = fontRenderContext;
	}
	

	
	@Override
	public final void setTransform(final AffineTransform affineTransform) {
		// Cloned so that later changes to the caller's object do not shift shapes drawn here.
		this.transform = (AffineTransform)affineTransform.clone();
	}
	
	@Override
	public final void transform(final AffineTransform affineTransform) {
		// The transform starts as the identity, so this and the translate, rotate, scale and
		// shear methods work without setTransform first.
		this.transform.concatenate(affineTransform);
	}
	
	@Override
	public final AffineTransform getTransform() {
		// Returns a copy; changing it does not change later bounds.
		return (AffineTransform)this.transform.clone();
	}
	
	@Override
	public final void setRenderingHint(final RenderingHints.Key key, final Object o) {
		this.hints.put(key, o);
	}

	
	@Override
	public final void translate(final int x, final int y) {
		// Each of these changes the transform in place, so a copy made earlier by create keeps its
		// own transform.
		this.transform.translate(x, y);
	}
	
	@Override
	public final void translate(final double x, final double y) {
		this.transform.translate(x, y);
	}
	
	@Override
	public final void rotate(final double theta) {
		this.transform.rotate(theta);
	}
	
	@Override
	public final void rotate(final double theta, final double x, final double y) {
		this.transform.rotate(theta, x, y);
	}
	
	@Override
	public final void scale(final double sx, final double sy) {
		this.transform.scale(sx, sy);
	}
	
	@Override
	public final void shear(final double shx, final double shy) {
		this.transform.shear(shx, shy);
	}
	

	
	@Override
	public final void setClip(final Shape clip) {
		// Null removes the clip entirely; getClip and getClipBounds then return null.
		if (clip == null) {
			this.clipArea = null;
			return;
		}
		// An Area passed in is cloned so that later intersections in clip do not alter the
		// caller's object.
		this.clipArea = ((clip instanceof Area) ? ((Area)((Area)clip).clone()) : new Area(clip));
	}
	
	@Override
	public final void setClip(final int x, final int y, final int width, final int height) {
		this.setClip(new Rectangle(x, y, width, height));
	}
	
	@Override
	public final void clip(final Shape clip) {
		// With no clip yet, the new shape simply becomes the clip. Otherwise the clips intersect:
		// clipRect(0,0,10,10) then clipRect(5,5,10,10) leaves the area (5,5,5,5).
		if (clip == null || this.clipArea == null) {
			this.setClip(clip);
			return;
		}
		this.clipArea.intersect(new Area(clip));
	}
	
	@Override
	public final void clipRect(final int x, final int y, final int width, final int height) {
		this.clip(new Rectangle(x, y, width, height));
	}
	
	@Override
	public final Rectangle getClipBounds() {
		if (this.clipArea == null) {
			return null;
		}
		// getBounds gives the smallest integer rectangle enclosing the clip area.
		return this.clipArea.getBounds();
	}
	
	@Override
	public final void setComposite(final Composite composite) {
		this.composite = composite;
	}
	
	@Override
	public final Composite getComposite() {
		return this.composite;
	}
	
	@Override
	public final void drawString(final String text, final int x, final int y) {
		// The int coordinates are widened to float so that both overloads share one path.
		this.drawString(text, (float)x, (float)y);
	}
	
	@Override
	public final void drawString(final String text, final float x, final float y) {
		final FontRenderContext context = this.getFontRenderContext();
		// Glyphs come from the shared font and the active render context, then their outline is
		// measured through drawGlyphVector.
		this.drawGlyphVector(this.getFont().createGlyphVector(context, text), x, y);
	}
	
	@Override
	public final void drawString(final AttributedCharacterIterator attributedCharacterIterator, final int x, final int y) {
		this.drawString(attributedCharacterIterator, (float)x, (float)y);
	}
	
	@Override
	public final void drawString(final AttributedCharacterIterator attributedCharacterIterator, final float x, final float y) {
		// The layout outline is placed at (x, y) before validateShape applies the current
		// transform.
		this.validateShape(new TextLayout(attributedCharacterIterator, this.getFontRenderContext()).getOutline(AffineTransform.getTranslateInstance(x, y)));
	}

	
	

	

	
	@Override
	public final void drawGlyphVector(final GlyphVector glyphVector, float x, float y) {
		if (glyphVector != null) {
			// Only the outline's bounding box goes on, so under a rotation the tracked extent is
			// the box around the rotated box and can exceed the glyphs.
			final Rectangle2D rectangle2D = glyphVector.getOutline(x, y).getBounds2D();
			if (rectangle2D != null) {
				this.validateShape(rectangle2D);
			}
		}
	}
	
	@Override
	public final boolean hit(final Rectangle rectangle, final Shape shape, final boolean onStroke) {
		// The test takes the shape as given, ignoring onStroke, the stroke and the current
		// transform.
		return shape.intersects(rectangle);
	}

	
	@Override
	public final void fill(final Shape shape) {
		this.validateShape(shape);
	}
	
	@Override
	public final void draw(final Shape shape) {
		// draw and fill add the same extent, since the stroke width is not taken into account.
		this.validateShape(shape);
	}

	@Override
	public final void setBackground(final Color color) {
	}
	
	@Override
	public final Color getBackground() {
		return Color.WHITE;
	}

	@Override
	public final Shape getClip() {
		// Returns the live Area, not a copy, so changing it changes this tracker's clip.
		return this.clipArea;
	}
	
	@Override
	public final Color getColor() {
		return this.color;
	}
	
	@Override
	public final void setColor(final Color color) {
		this.color = color;
	}
	
	@Override
	public final void setPaintMode() {
	}
	
	@Override
	public final void setXORMode(final Color color) {
	}
	
	@Override
	public final Object getRenderingHint(final RenderingHints.Key key) {
		return this.hints.get(key);
	}
	
	// remembers the shape and grows the tracked bounds by its transformed extent
	private void validateShape(final Shape shape) {
		this.shape = shape;
		// The untransformed shape is kept in the field; only the device-space copy is measured.
		final Shape target = this.transform.createTransformedShape(shape);
		final Rectangle2D area = target.getBounds2D();
		// The first shape replaces the empty marker outright, because add on a negative-width
		// rectangle would not give the shape's own bounds. After that shapes are unioned:
		// (0,0,10,10) plus (20,5,5,5) gives (0,0,25,10).
		if (this.bounds.width < 0) {
			this.bounds.setRect(area.getX(), area.getY(), area.getWidth(), area.getHeight());
		}
		else {
			this.bounds.add(area);
		}
	}
}
