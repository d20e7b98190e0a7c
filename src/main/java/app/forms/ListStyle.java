/*
 * PDF object wrapper built from a string node and its parent destination.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class ListStyle extends PdfObjectBase
{
	ListStyle(PdfStringObject node, PdfDestination parent)
	{
		super(node, parent);
	}
}
