/*
 * Wraps another node set and narrows its selection results by intersecting them with an OR of the
 * context's any set and this wrapper.
 */
package lib.shared.core.runtime.port.system.xml;

final class StepExpr extends NodeSet
{
	private NodeSet wrapped;

	public StepExpr(ParseContext context, NodeSet wrapped)
	{
		super(context);
		this.wrapped = wrapped;
	}

	@Override
	public final NodeSet simplify()
	{
		if (this.isEmpty())
			return this.wrapped.simplify();

		return this.getContext().getEmptySet();
	}

	@Override
	public final NodeSet select(String select)
	{
		NodeSet result = this.wrapped.select(select);

		// An empty result from the wrapped set is passed on without building any combination.
		if (result != this.getContext().getEmptySet())
		{
			return result.intersect(this.getContext().getAnySet().union(this));
		}

		return this.getContext().getEmptySet();
	}
}
