/*
 * Lets one page listener serve a whole PageListenerList: each onPage call walks the list's items
 * in order and passes each one the same page.
 */
package app.forms;

/**
 Forwards page events to every registered listener.
 */
final class PageListenerRelay extends Page.PageListener
{
    private PageListenerList owner;

    PageListenerRelay(PageListenerList owner)
    {
        super();
        this.owner = owner;
    }

    @Override
    public final void onPage(Page page)
	{
		for (Object item : owner.items)
		{
			((Page.PageListener) item).onPage(page);
		}
	}
}
