package app.forms.imaging.internal.core.svg;

import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Attribute holder pre-populated with the SVG "writing-mode" attribute name.
 */
public class WritingModeAttrs extends AttributeHolderBase 
{
	/**
	 * Constructs a {@code WritingModeAttrs} instance with the writing-mode attribute.
	 */
	public WritingModeAttrs()
	{
		String[] names = new String[] {
			"writing-mode"
		};
		
		// Appended after any names the AttributeHolderBase constructor added.
		this.attributes.addAllEnumerable(ArrayBase.asList(names));
	}
}
