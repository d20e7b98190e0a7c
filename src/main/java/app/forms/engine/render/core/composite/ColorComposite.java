package app.forms.engine.render.core.composite;

import java.awt.Color;
import java.awt.Composite;

/** Composite that holds on to a single color. */
public final class ColorComposite implements Composite
{
	// ARGB value of the color
	private int rgb;
		
	/**
	 * Initializes the object.
	 * Requires a valid color to fill pixels.
	 * @param color color used when compositing.
	 */
	public ColorComposite(Color color)
	 { this.rgb = color.getRGB(); }
	
}
