/*
 * Builds a layout element from a string-object type and destination via the base constructor.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject;

public final class FontTagHandler extends AbstractLayoutElement
{
	FontTagHandler(PdfStringObject type, PdfDestination dict)
	{
		super(type, dict);
	}
}
