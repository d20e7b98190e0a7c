/*
 * Base for node-set expressions that share one ParseContext, which supplies the shared empty, any
 * and other sets and builds OR and AND combinations. union and intersect compare against those
 * shared instances by identity to short-circuit before building a combination.
 */
package lib.shared.core.runtime.port.system.xml;

abstract class NodeSet
{
	private ParseContext factory;

	public NodeSet(ParseContext factory)
	{
		this.factory = factory;
	}

	public abstract NodeSet select(String select);

	public NodeSet simplify()
	{
		return this.factory.getEmptySet();
	}

	public final NodeSet union(NodeSet other)
	{
		if (this == this.factory.getEmptySet())
			return other;

		if (other == this.factory.getEmptySet())
			return this;

		if (this == this.factory.getAnySet() && other == this.factory.getAnySet())
		{
			return this;
		}

		if (this == this.factory.getOtherSet() && other == this.factory.getOtherSet())
		{
			return this;
		}

		// When other is the any set it is placed first in the OR expression.
		if (other == this.factory.getAnySet())
		{
			return this.factory.getOperations().getOrExpression(other, this);
		}

		return this.factory.getOperations().getOrExpression(this, other);
	}

	/**
	 * Empty on either side gives the empty set; the any set acts as identity, so intersecting it
	 * with x returns x.
	 */
	public final NodeSet intersect(NodeSet other)
	{
		if (this != this.factory.getEmptySet() && other != this.factory.getEmptySet())
		{
			if (this == this.factory.getAnySet())
			{
				return other;
			}

			if (other == this.factory.getAnySet())
			{
				return this;
			}

			return this.factory.getOperations().getAndExpression(this, other);
		}
		else
		{
			return this.factory.getEmptySet();
		}
	}

	public final ParseContext getContext()
	{
		return this.factory;
	}

	public boolean isEmpty()
	{
		return false;
	}
}
