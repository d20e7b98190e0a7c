package app.forms.imaging.internal.core.svg;

import app.forms.core.collections.IndexedList;
import app.forms.core.collections.ResizableList;

/**
 * Base implementation of {@link AttributeHolder} that keeps a list of SVG attribute names.
 * <p>
 * Subclasses are expected to populate the attribute list.
 * </p>
 */
public class AttributeHolderBase implements AttributeHolder
{
	/**
	 * Internal list storing SVG attribute names.
	 */
	protected ResizableList<String> attributes = new ResizableList<String>();

	/**
	 * {@inheritDoc}
	 * 
	 * Returns the list of attribute names.
	 * 
	 * @return an indexed list of SVG attribute names.
	 */
	@Override
	public IndexedList<String> getAttributes()
	{
		// The live list is returned rather than a copy, so callers that change it change this
		// holder's attributes.
		return this.attributes;
	}
}
