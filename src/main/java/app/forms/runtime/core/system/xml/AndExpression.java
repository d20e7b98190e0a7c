/*
 * Combines two RasterFactory operands: it counts as restricted only when both operands are, and
 * parsing a value feeds it to both sides and merges the two results through union and intersect.
 */
package app.forms.runtime.core.system.xml;

final class AndExpression extends RasterFactory
{
	private RasterFactory left;
	private RasterFactory right;
	private boolean evaluated;
	private boolean result;
	
	public AndExpression(BlockCopier pc, RasterFactory left, RasterFactory right)
	{
		super(pc);
		this.left = left;
		this.right = right;
	}
	
	@Override
	public final boolean isRestricted()
	{
		// The result is computed once and cached, so any later change in either operand's
		// restriction is not seen here.
		if (!evaluated)
		{
			result = left.isRestricted() && right.isRestricted();
			evaluated = true;
		}
		return result;
	}
	
	@Override
	public final RasterFactory getEmptyNode()
	{
		if (left.isRestricted())
		{
			return right;
		} else
		{
			return getOwner().getRestrictions();
		}
	}
	
	@Override
	public final RasterFactory parseValue(String value)
	{
		RasterFactory l = left.parseValue(value);
		RasterFactory r = right.parseValue(value);
		// When the left result is not the owner's shared restrictions node, it is unioned with the
		// right operand itself, not with the right result r.
		if (l != getOwner().getRestrictions())
		{
			RasterFactory u = l.union(right);
			if (left.isRestricted())
			{
				// the left side may be skipped, so the right side's result is an alternative
				return r.intersect(u);
			}
			return u;
		}
		// The left parse yielded the restrictions node, so the result is r when the left side is
		// restricted and l otherwise.
		if (left.isRestricted())
		{
			return r;
		}
		return l;
	}
}
