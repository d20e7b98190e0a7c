/*
 * Stands in for a Graphics2D that draws nothing: draw, fill, clear and copy calls return without
 * effect, and every drawImage overload reports true. It still records state a caller can read
 * back: the clip with its derived area and bounds, color, paint, stroke, transform and rendering
 * hints. Font metrics come from a graphics context on a shared 16x16 scratch image, because no
 * font is kept.
 */
package app.forms.lib.imaging.internal.codec.graphics;


import java.awt.Color;
import java.awt.Composite;
import java.awt.Font;
import java.awt.FontMetrics;
import java.awt.Graphics;
import java.awt.Graphics2D;
import java.awt.GraphicsConfiguration;
import java.awt.Image;
import java.awt.Paint;
import java.awt.Rectangle;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.font.FontRenderContext;
import java.awt.font.GlyphVector;
import java.awt.geom.AffineTransform;
import java.awt.geom.Area;
import java.awt.geom.Rectangle2D;
import java.awt.image.BufferedImage;
import java.awt.image.BufferedImageOp;
import java.awt.image.ImageObserver;
import java.awt.image.RenderedImage;
import java.awt.image.renderable.RenderableImage;
import java.text.AttributedCharacterIterator;
import java.util.Map;

public final class StubGraphics2D extends Graphics2D
{

	/**
	 * Static fields, so every instance shares one scratch context for font metrics.
	 */
	private static BufferedImage scratchImage = new BufferedImage(16, 16, 5);
	private static Graphics2D scratchGraphics = scratchImage.createGraphics();
	/**
	 * clipBounds, clipRectangle and clipArea are derived from clip by clip(Shape) and are cleared
	 * together by setClip(Shape).
	 */
	private Rectangle2D.Double clipBounds = null;
	private Shape clip = null;
	private Rectangle2D clipRectangle = null;
	private Area clipArea = null;
	private AffineTransform transform = null;
	private Font context = null;
	private Stroke stroke = null;
	private Paint paint = null;
	private Composite composite = null;
	/**
	 * Color starts as white. Background, font and composite are not stored, so their getters
	 * return null.
	 */
	private Color color = Color.WHITE;
	private FontRenderContext fontContext = null;
	private RenderingHints hints = new RenderingHints(null);

	@Override
	public void addRenderingHints(Map<?, ?> hints)
	{
		this.hints.putAll(hints);
	}

	@Override
	public void clearRect(int x, int y, int width, int height)
	{
	}

	@Override
	public void clip(Shape s)
	{
		// Successive clips intersect. For example, clipRect(0,0,10,10) followed by
		// clipRect(5,5,10,10) leaves bounds of x 5, y 5, width 5, height 5.
		if (clipArea != null)
		{
			clipArea.intersect((s instanceof Area) ? (Area) s : new Area(s));
			clip = clipArea;
		}
		else
		{
			clip = s;
			// An Area argument is stored as is, so later clip calls change the caller's Area
			// object in place.
			clipArea = (clip instanceof Area) ? (Area) clip : new Area(clip);
		}

		// clipBounds is updated in place once it exists, which is why getClipBoundsCopy hands out
		// a clone.
		clipRectangle = clipArea.getBounds();
		if (clipBounds != null)
		{
			clipBounds.setRect(clipRectangle);
		}
		else
		{
			clipBounds = new Rectangle2D.Double(clipRectangle.getX(), clipRectangle.getY(), clipRectangle.getWidth(),
					clipRectangle.getHeight());
		}
	}

	@Override
	public void clipRect(int x, int y, int width, int height)
	{
		clip(new Rectangle2D.Double(x, y, width, height));
	}

	@Override
	public void copyArea(int x, int y, int width, int height, int dx, int dy)
	{
	}

	@Override
	public Graphics create()
	{
		// The new instance copies no state, so clip, color and hints start from their defaults.
		return new StubGraphics2D();
	}

	@Override
	public void dispose()
	{
	}

	@Override
	public void draw(Shape s)
	{
	}

	@Override
	public void drawArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
	}

	@Override
	public boolean drawImage(Image img, AffineTransform xform, ImageObserver obs)
	{
		// This and the other drawImage overloads report the image as fully drawn without drawing
		// anything.
		return true;
	}

	@Override
	public void drawImage(BufferedImage img, BufferedImageOp op, int x, int y)
	{
	}

	@Override
	public boolean drawImage(Image img, int x, int y, Color bgcolor, ImageObserver observer)
	{
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, ImageObserver observer)
	{
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, Color bgcolor,
							 ImageObserver observer)
	{
		return true;
	}

	@Override
	public boolean drawImage(Image img, int x, int y, int width, int height, ImageObserver observer)
	{
		return true;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
							 int sx2, int sy2, Color bgcolor, ImageObserver observer)
	{
		return true;
	}

	@Override
	public boolean drawImage(Image img, int dx1, int dy1, int dx2, int dy2, int sx1, int sy1,
							 int sx2, int sy2, ImageObserver observer)
	{
		return true;
	}

	@Override
	public void drawLine(int x1, int y1, int x2, int y2)
	{
	}

	@Override
	public void drawOval(int x, int y, int width, int height)
	{
	}

	@Override
	public void drawPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
	}

	@Override
	public void drawPolyline(int[] xPoints, int[] yPoints, int nPoints)
	{
	}

	@Override
	public void drawRect(int x, int y, int width, int height)
	{
	}

	@Override
	public void drawRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
	}

	@Override
	public void drawRenderableImage(RenderableImage img, AffineTransform xform)
	{
	}

	@Override
	public void drawRenderedImage(RenderedImage img, AffineTransform xform)
	{
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, float x, float y)
	{
	}

	@Override
	public void drawString(AttributedCharacterIterator iterator, int x, int y)
	{
	}

	@Override
	public void drawString(String str, float x, float y)
	{
	}

	@Override
	public void drawString(String str, int x, int y)
	{
	}

	@Override
	public void fill(Shape s)
	{
	}

	@Override
	public void fillArc(int x, int y, int width, int height, int startAngle, int arcAngle)
	{
	}

	@Override
	public void fillOval(int x, int y, int width, int height)
	{
	}

	@Override
	public void fillPolygon(int[] xPoints, int[] yPoints, int nPoints)
	{
	}

	@Override
	public void fillRect(int x, int y, int width, int height)
	{
	}

	@Override
	public void fillRoundRect(int x, int y, int width, int height, int arcWidth, int arcHeight)
	{
	}

	@Override
	public Color getBackground()
	{
		return null;
	}

	@Override
	public Composite getComposite()
	{
		return null;
	}

	public StubGraphics2D()
	{
	}

	@Override
	public GraphicsConfiguration getDeviceConfiguration()
	{
		return null;
	}

	@Override
	public void setComposite(Composite comp)
	{
	}

	@Override
	public Color getColor()
	{
		return color;
	}


	public final Rectangle2D getClipBoundsCopy()
	{
		// Returns null until clip or clipRect has run; the clone keeps callers from changing the
		// stored bounds.
		return clipBounds != null ? (Rectangle2D) clipBounds.clone() : null;
	}


	@Override
	public FontRenderContext getFontRenderContext()
	{
		return fontContext;
	}

	@Override
	public Shape getClip()
	{
		return clip;
	}

	@Override
	public Rectangle getClipBounds()
	{
		return clipRectangle != null ? clipRectangle.getBounds() : null;
	}

	@Override
	public Rectangle getClipBounds(Rectangle r)
	{
		// r is not filled in; the result is the same new Rectangle that getClipBounds() returns.
		return clipRectangle != null ? clipRectangle.getBounds() : null;
	}

	@Override
	public Font getFont()
	{
		return null;
	}

	@Override
	public FontMetrics getFontMetrics()
	{
		// With no font stored, these are the metrics of the scratch context's font.
		return scratchGraphics.getFontMetrics();
	}

	@Override
	public FontMetrics getFontMetrics(Font f)
	{
		return scratchGraphics.getFontMetrics(f);
	}

	@Override
	public AffineTransform getTransform()
	{
		// Returns the stored object itself; it is null until setTransform or transform is called.
		return transform;
	}

	@Override
	public boolean hit(Rectangle rect, Shape text, boolean onStroke)
	{
		return false;
	}

	@Override
	public Object getRenderingHint(RenderingHints.Key hintKey)
	{
		return hints.get(hintKey);
	}

	@Override
	public RenderingHints getRenderingHints()
	{
		// Returns a clone, so changes to the result do not reach this object's hints.
		return (RenderingHints) hints.clone();
	}

	@Override
	public void rotate(double theta)
	{
	}

	@Override
	public Stroke getStroke()
	{
		return stroke;
	}

	@Override
	public void rotate(double theta, double x, double y)
	{
	}

	@Override
	public void scale(double sx, double sy)
	{
	}

	@Override
	public void setBackground(Color color)
	{
	}

	@Override
	public void setClip(Shape clip)
	{
		this.clip = clip;
		// With the derived state cleared, getClipBounds returns null, and the next clip(Shape)
		// call starts from its own argument instead of intersecting with this shape.
		clipArea = null;
		clipRectangle = null;
		clipBounds = null;
	}

	@Override
	public void setClip(int x, int y, int width, int height)
	{
		// Only clip is replaced here; clipArea and clipRectangle keep their values from earlier
		// clip calls.
		clip = new Rectangle2D.Double(x, y, width, height);
	}

	@Override
	public void setColor(Color color)
	{
		this.color = color;
	}

	@Override
	public void setFont(Font font)
	{
	}

	@Override
	public void setPaint(Paint paint)
	{
		this.paint = paint;
	}

	@Override
	public void setPaintMode()
	{
	}

	@Override
	public void setRenderingHint(RenderingHints.Key hintKey, Object hintValue)
	{
		hints.put(hintKey, hintValue);
	}

	@Override
	public void setRenderingHints(Map<?, ?> hints)
	{
		// Replaces every hint, whereas addRenderingHints merges into the existing set.
		this.hints.clear();
		this.hints.putAll(hints);
	}

	@Override
	public void setStroke(Stroke s)
	{
		stroke = s;
	}

	@Override
	public void setTransform(AffineTransform tx)
	{
		// Stores a copy, so later changes to tx do not show here; a null argument sets the
		// identity transform.
		if (tx != null)
		{
			transform = new AffineTransform(tx);
		}
		else
		{
			transform = new AffineTransform();
		}
	}

	@Override
	public void setXORMode(Color c1)
	{
	}

	@Override
	public void shear(double shx, double shy)
	{
	}

	@Override
	public void transform(AffineTransform transf)
	{
		// Replaces the stored transform with a copy of transf. rotate, scale, shear and translate
		// leave it unchanged.
		transform = new AffineTransform(transf);
	}

	@Override
	public void translate(double tx, double ty)
	{
	}

	public Paint getPaint()
	{
		return paint;
	}

	@Override
	public void translate(int x, int y)
	{
	}

	@Override
	public void drawGlyphVector(GlyphVector gv, float x, float y)
	{
	}
}
