package app.forms.engine.render.core.composite;

import java.awt.Composite;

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

}
