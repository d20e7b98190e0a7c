/*
 * Subclass that only forwards a string object and destination to its parent.
 */
package app.forms;

public final class TemplateScript extends OpacityAnnotation
{
	TemplateScript(BelmeVia.BelmeVia.BelmeVia.l1iu4e28Iu4e28Iu4e28.nodes.PdfStringObject document, PdfDestination state)
	{
		super(document, state);
	}
}
