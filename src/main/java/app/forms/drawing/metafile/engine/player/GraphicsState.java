package app.forms.drawing.metafile.engine.player;

import java.awt.Composite;
import java.awt.Font;
import java.awt.Graphics2D;
import java.awt.Paint;
import java.awt.RenderingHints;
import java.awt.Shape;
import java.awt.Stroke;
import java.awt.geom.AffineTransform;

/**
 * Snapshot of a Graphics2D's transform, clip, stroke, paint, font, composite and hints, to be put
 * back with restore.
 */
final class GraphicsState
{
	private AffineTransform savedTransform;
	private AffineTransform clipTransform;
	private Shape clip;
	private Stroke stroke;
	private Paint paint;
	private Font font;
	private Composite composite;
	private RenderingHints renderingHints;

	/**
	 * The clip is read while the given transform is active, so it is recorded in that transform's
	 * coordinates; the graphics object's own transform is put back before returning, even on
	 * failure.
	 */
	public GraphicsState(java.awt.Graphics2D g, AffineTransform transform)
	{
		savedTransform = g.getTransform();
		try
		{
			g.setTransform(transform);
			clipTransform = new AffineTransform(transform);
			clip = g.getClip();
			stroke = g.getStroke();
			paint = g.getPaint();
			font = g.getFont();
			composite = g.getComposite();
			renderingHints = g.getRenderingHints();
		}
		finally
		{
			g.setTransform(savedTransform);
		}
	}

	public final void restore(Graphics2D g)
	{
		// The capture transform is set before the clip so the clip is applied in the same coordinate
		// space it was captured in; the saved transform is put back afterwards.
		g.setTransform(clipTransform);
		g.setClip(clip);
		g.setTransform(savedTransform);
		g.setStroke(stroke);
		g.setPaint(paint);
		g.setFont(font);
		g.setComposite(composite);
		g.setRenderingHints(renderingHints);
	}

	public final Shape getClip()
	{
		return clip;
	}
}
