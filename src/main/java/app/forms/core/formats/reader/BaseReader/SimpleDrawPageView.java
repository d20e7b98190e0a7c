/*
 * Another DrawPageView subtype that only forwards its constructor arguments.
 */
package app.forms.core.formats.reader.BaseReader;

public class SimpleDrawPageView extends DrawPageView
{

	public SimpleDrawPageView(DrawDocument document, int pageIndex)
	{
		super(document, pageIndex);
	}
}
