package app.forms.engine.render.core.composite;

import app.forms.graphics.vector.metafile.records.TransformedImageRecord;
import java.awt.Composite;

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
	
}
