/*
 * Feeds text layouts, line by line, into a TextSearcher made for one page, counting fragments
 * against the document's limit. addText and addTextList open a nesting level on the searcher's
 * selection and pass each line to addFragment. addFragment opens a further level, creates one run
 * per glyph and attaches the searcher to the line. The layout then receives the searcher. Both
 * methods share fragmentCount.
 */
package app.forms;

import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.content.elements.Element2;
import app.forms.content.elements.TextSearcher;

public final class TextFragmentBuilder
{
	private TextSearcher builder;
	private Document context;
	private CatalogChangeListener sink;
	private int fragmentCount;

	public TextFragmentBuilder(Page page, CatalogChangeListener sink)
	{
		this.context = (Document) page.state;
		this.sink = sink;
		builder = new TextSearcher(page, sink);
	}

	private void addFragment(EditableShape tleLine, boolean evaluation)
	{
		// The check runs before the increment, so a call that fails leaves the count unchanged.
		if (Document.exceedsLimitFor(context, fragmentCount))
		{
			throw new ArgumentOutOfRangeException("At most 4 text fragments can be added in evaluation mode.");
		}

		fragmentCount++;
		// addTextList always passes false here, so runs built through it are never isolated.
		getBuilder().getSelection().getFontContext().isolated = evaluation;

		try
		{
			getBuilder().getSelection().beginNesting();
			for(TextOverlay glyph : (Iterable<TextOverlay>) tleLine.getNodes())
			{
				Element2 cntx = getBuilder().getSelection().createRun();
				cntx.getOptions().isolated = evaluation;
				glyph.attachHandle(cntx);
			}

			tleLine.attachSource(getBuilder());
		}
		finally
		{
			getBuilder().getSelection().endNesting();
		}
	}

	public final TextSearcher getBuilder()
	{
		return builder;
	}

	public final void addText(TextLayout2 tle)
	{
		addTextList(tle, 0);
	}

	public final void addTextList(TextLayout2 tle, int specialCodes)
	{
		// Each call counts once and each line counts again in addFragment, so a two-line layout
		// raises fragmentCount by 3.
		if (Document.exceedsLimitFor(context, fragmentCount))
		{
			throw new ArgumentOutOfRangeException("At most 4 text fragments can be added in evaluation mode.");
		}

		fragmentCount++;
		// This opens outside the try, so endNesting runs only after beginNesting has succeeded.
		getBuilder().getSelection().beginNesting();

		try
		{
			for(EditableShape tleLine : tle.getLines())
			{
				addFragment(tleLine, false);
			}

			tle.setStyle(getBuilder());
		}
		finally
		{
			getBuilder().getSelection().endNesting();
		}
	}
}
