package app.forms.engine.render.core.composite;

import app.forms.graphics.vector.metafile.records.TransformedImageRecord;
import java.awt.Composite;
import java.awt.AlphaComposite;
import java.awt.CompositeContext;
import java.awt.RenderingHints;
import java.awt.image.ColorModel;

/** Composite that holds on to a TransformedImageRecord. */
public class CompositeAdapter implements Composite
{
	// Record this composite was created with
	private TransformedImageRecord state;
	 
	/**
	 * Initializes the adapter.
	 * @param state TransformedImageRecord held by this composite.
	 */
	public CompositeAdapter(TransformedImageRecord state)
	 { this.state = state; }
	

	/** A tag for the drawing state: what it draws is laid over the destination as plain source-over. */
	@Override
	public CompositeContext createContext(ColorModel srcColorModel, ColorModel dstColorModel, RenderingHints hints)
	{
		return AlphaComposite.SrcOver.createContext(srcColorModel, dstColorModel, hints);
	}
}
