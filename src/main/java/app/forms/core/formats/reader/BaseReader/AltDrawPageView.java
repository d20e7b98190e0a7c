/*
 * A DrawPageView subtype that adds nothing to its parent's behaviour.
 */
package app.forms.core.formats.reader.BaseReader;

public class AltDrawPageView extends DrawPageView
{
	public AltDrawPageView(DrawDocument document, int pageIndex)
	{
		super(document, pageIndex);
	}
}
