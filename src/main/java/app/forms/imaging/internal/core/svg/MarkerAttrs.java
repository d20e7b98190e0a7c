package app.forms.imaging.internal.core.svg;

import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Attribute holder pre-populated with the SVG marker attribute names.
 * <p>Inherits from {@link BlockCodec} for shared attribute management capabilities.</p>
 */
public class MarkerAttrs extends BlockCodec
{
	/**
	 * Constructs a {@code MarkerAttrs} instance and preloads marker-specific attributes.
	 */
	public MarkerAttrs()
	{
		String[] names = new String[] {
			"marker-end",
			"marker-mid",
			"marker-start"
		};

		// Appended after any names the BlockCodec constructors add, because superclass
		// constructors run first.
		this.attributes.addAllEnumerable(ArrayBase.asList(names));
	}
}
