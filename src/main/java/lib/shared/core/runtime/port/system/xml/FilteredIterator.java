/*
 * Wraps a position iterator and yields only the source nodes a path step accepts, taking its
 * current node and last-position flag from the source.
 */
package lib.shared.core.runtime.port.system.xml;

final class FilteredIterator extends PositionIterator
{
	private PositionIterator source;
	private PathStep predicate;

	private FilteredIterator(FilteredIterator predIterator)
	{
		super(predIterator);
		// The source is copied so that advancing the copy leaves the original iterator's position
		// untouched.
		this.source = (PositionIterator)predIterator.source.copy();
		this.predicate = predIterator.predicate;
	}

	public FilteredIterator(PositionIterator source, PathStep predicate)
	{
		super(source.getContext());
		this.source = source;
		this.predicate = predicate;
	}

	@Override
	public final AbstractNodeCursor getCurrent()
	{
		// No current node before the first step.
		if (this.getIndex() == 0)
			return null;

		return this.source.getCurrent();
	}

	@Override
	public final NodeCursor copy()
	{
		return new FilteredIterator(this);
	}

	@Override
	public final boolean isLast()
	{
		return this.source.isLast();
	}

	@Override
	public final boolean matches()
	{
		// Advances the source until the predicate accepts a node; when false is returned the
		// source has run out.
		while (this.source.advance())
		{
			if (this.predicate.matchNode(this.getContext(), this.source.getCurrent()))
			{
				return true;
			}
		}

		return false;
	}
}
