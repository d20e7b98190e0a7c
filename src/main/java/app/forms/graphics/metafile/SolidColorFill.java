package app.forms.graphics.metafile;

import java.awt.Color;

/**
 * Paint that fills with a single constant colour.
 */
final class SolidColorFill extends RecordVisitor
{
	private static Color _TRANSPARENT = new Color(0,0,0,0);

	private Color color;

	/**
	 * Create a solid-colour fill wrapping the given AWT {@link Color}.
	 * A {@code null} colour is coerced to a transparent ({@link #_TRANSPARENT}).
	 *
	 * @param c the AWT colour
	 */
	public SolidColorFill(final Color c)
	{
		super();

		// A null colour becomes fully transparent black, so visit() never passes null.
		this.color = (((c) == null) ? (_TRANSPARENT) : (c));
	}

	@Override
	final void visit(final RenderContext rc)
	{
		rc.getGraphics().setPaint(rc.toNativeColor(color));
	}
}
