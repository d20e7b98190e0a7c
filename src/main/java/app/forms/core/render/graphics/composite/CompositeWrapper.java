/*
 * Wraps another Composite and passes each createContext call straight to it, so blending is the
 * wrapped composite's own; only the object's type differs.
 */
package app.forms.core.render.graphics.composite;

import java.awt.Composite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

public class CompositeWrapper implements Composite
{
	private Composite wrapped; 

	public CompositeWrapper(Composite wrapped)
	{
		this.wrapped = wrapped;
	}

	@Override
	public CompositeContext createContext(ColorModel srcColorModel,
										  ColorModel dstColorModel,
										  RenderingHints hints)
	{
		return wrapped.createContext(srcColorModel, dstColorModel, hints);
	}
}
