/*
 * Wraps an existing PDF dictionary as a PdfAction by storing it at construction.
 */
package app.forms;

import BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfDictionary;

public final class BlockHandler extends PdfAction
{
	BlockHandler(PdfDictionary dict)
	{
		setDictionary(dict);
	}
}
