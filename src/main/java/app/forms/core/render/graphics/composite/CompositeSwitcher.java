/*
 * Sets a render context's Graphics2D composite from two integer settings. Alpha 1 picks
 * AlphaComposite.Src and any other value picks SrcOver; mode 2 or 3 wraps that choice in a
 * CompositeWrapper. The constructor and both setters reapply the composite at once.
 */
package app.forms.core.render.graphics.composite;

import app.forms.core.internal.port.system.geometry.RenderContext;

import java.awt.AlphaComposite;
import java.awt.Composite;

public class CompositeSwitcher
{
	private RenderContext target;
	private int alpha = 0;
	private int mode = 0;

	public CompositeSwitcher(RenderContext target)
	{
		this.target = target;
		applyComposite(alpha, mode);
	}

	private void applyComposite(int alpha, int mode)
	{
		// Only modes 2 and 3 wrap; every other mode, including the default 0, uses the bare
		// composite.
		boolean inverseAlpha = (mode == 2 || mode == 3);
		Composite composite;
		if (inverseAlpha)
			composite = new CompositeWrapper(selectComposite(alpha));
		else
			composite = selectComposite(alpha);
		target.getGraphics2D().setComposite(composite);
	}

	private static Composite selectComposite(int alpha)
	{
		if (alpha == 1)
			return AlphaComposite.Src;
		else
			return AlphaComposite.SrcOver;
	}

	public int getAlpha()
	{
		return alpha;
	}

	public void setAlpha(int alpha)
	{
		this.alpha = alpha;
		applyComposite(alpha, mode);
	}

	public void setMode(int mode)
	{
		this.mode = mode;
		applyComposite(alpha, mode);
	}

	public int getMode()
	{
		return mode;
	}
}
