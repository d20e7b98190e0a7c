package app.forms.imaging.internal.core.svg;

import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Attribute holder pre-populated with the SVG baseline attribute names,
 * "alignment-baseline" and "baseline-shift".
 * <p>Inherits from {@link AttributeHolderBase}.</p>
 */
public class BaselineAttrs extends AttributeHolderBase
{
	/**
	 * Constructs a {@code BaselineAttrs} instance with predefined baseline-related attributes.
	 */
	public BaselineAttrs()
	{
		String[] names = new String[] {
			"alignment-baseline",
			"baseline-shift"
		};
		
		// Runs after the AttributeHolderBase constructor, so these two names come after any it added.
		this.attributes.addAllEnumerable(ArrayBase.asList(names));
	}
}
