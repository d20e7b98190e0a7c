/*
 * Evaluation context over a fixed IndexedList of NodeValue items, with getPosition used as a
 * 1-based index into it; copies share the same list.
 */
package app.forms.runtime.core.system.xml;

import lib.runtime.core.internal.compat.system.collections.IndexedList;

final class ItemListIterator extends EvalContext {

	@Override
	public
	final NodeValue getCurrent() {
		// Position 0 means no move has been made, so there is no current item.
		if ((items.size() == 0) || (this.getPosition() == 0)) {
			return null;
		}
		return (NodeValue) items.get(this.getPosition() - 1);
	}

	/**
	 * Taken straight from the list size rather than by exhausting a copy.
	 */
	@Override
	public
	final int count() {
		return items.size();
	}

	@Override
	public
	final boolean moveNextCore() {
		return this.getPosition() < items.size();
	}

	@Override
	public
	final ItemIterable copy() {
		return new ItemListIterator(this);
	}

	public
	ItemListIterator(EvalContext context, IndexedList indexedList) {
		super(context.getNamespaceContext());
		items = indexedList;
	}

	private
	ItemListIterator(ItemListIterator itemListIterator) {
		super(itemListIterator);
		items = itemListIterator.items;
	}

	private
	IndexedList items;
}
