/*
 * Stores page listeners and, when constructed, points the page's single listener field at a relay
 * over this list.
 */
package app.forms;

import app.forms.core.util.base.ItemList;

final class PageListenerList extends ItemList<Page.PageListener>
{	
    private Page page;
	PageListenerList(Page page)
	{
        super();
        this.page = page;
        this.page.listener = new PageListenerRelay(this);
	}
}
