package app.forms.imaging.internal.core.svg;

import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Internal subclass of {@link AttributeHolderBase} pre-populated with common SVG attribute names.
 */
class InheritedAttrs extends AttributeHolderBase
{
	/**
	 * Constructs a new instance and adds the default set of attribute names.
	 */
	public InheritedAttrs()
	{
		// Names are appended after anything already in the list, so subclasses that add their own
		// names in their constructors end up after these seven.
		this.attributes.addAllEnumerable(ArrayBase.asList(new String[] {
			"clip-path",
			"color-interpolation",
			"color-rendering",
			"cursor",
			"filter",
			"mask",
			"opacity"
		}));
	}
}
