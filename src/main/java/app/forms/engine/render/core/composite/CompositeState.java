package app.forms.engine.render.core.composite;

import java.awt.Composite;
import java.awt.AlphaComposite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

/** Composite that holds on to a CompositeSource. */
public final class CompositeState implements Composite
{

	/**
	 * Initializes a new instance of the CompositeState class.
	 * @param source Source of this composite.
	 */
	public CompositeState(CompositeSource source)
	{
		// The source is stored once here and never reassigned, since the field is final.
		this.source = source;
	}
	
	/** Source of a CompositeState. */
	public static interface CompositeSource
	{
		
	}
	
	private final CompositeSource source;


	/** A tag for the drawing state: what it draws is laid over the destination as plain source-over. */
	@Override
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
	{
		return AlphaComposite.SrcOver.createContext(srcColorModel, dstColorModel, hints);
	}
}
