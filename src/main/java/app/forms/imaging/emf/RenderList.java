/*
 * Render list that wraps a new empty ResizableList passed to the adapter.
 */
package app.forms.imaging.emf;

import app.forms.imaging.drawing.ObjectListAdapter;
import app.forms.core.collections.ResizableList;

public final class RenderList extends ObjectListAdapter
{
	public RenderList()
	{
		super(new ResizableList());
		ResizableList items = new ResizableList();
	}
}
