package app.forms.imaging.internal.core.svg;

import app.forms.common.runtime.interop.system.core.ArrayBase;

/**
 * Attribute holder of the basic shapes (circle, ellipse, rect and, through MarkerAttrs, the line
 * shapes): the inherited names of InheritedAttrs followed by the fill and stroke names.
 */
public class BlockCodec extends InheritedAttrs
{
	public BlockCodec()
	{
		// Appended after the seven names InheritedAttrs adds.
		this.attributes.addAllEnumerable(ArrayBase.asList(new String[] {
			"fill",
			"fill-opacity",
			"fill-rule",
			"stroke",
			"stroke-dasharray",
			"stroke-dashoffset",
			"stroke-linecap",
			"stroke-linejoin",
			"stroke-miterlimit",
			"stroke-opacity",
			"stroke-width"
		}));
	}
}
