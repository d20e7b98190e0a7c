/*
 * Text field appearance built from a string node and its parent destination.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class GridStyle extends TextFieldAppearance
{
	GridStyle(PdfStringObject node, PdfDestination parent)
	{
		super(node, parent);
	}
}
