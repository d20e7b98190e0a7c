/*
 * Wraps a parenthesized expression. Evaluation restarts a node-set result as a fresh adapter over
 * its items, and returns any other result unchanged. Every other query is passed straight to the
 * inner expression.
 */
package app.forms.runtime.core.system.xml;

final class ValueConverter extends XPathValue
{
	private XPathValue inner;
	
	public ValueConverter(XPathValue o)
	{
		inner = o;
	}
	
	@Override
	public final Object evaluate(EvalContext ec)
	{
		Object o = inner.evaluate(ec);
		// A result that is an ItemIterable but not an EvalContext is first adapted with the
		// caller's namespace context, so both kinds reach the same re-wrapping step.
		ItemIterable iterable = o instanceof ItemIterable? (ItemIterable) o : null;
		EvalContext cc = iterable instanceof EvalContext ? (EvalContext) iterable : null;
		if (cc == null && iterable != null)
		{
			cc = new NodeSetAdapter(iterable, ec.getNamespaceContext());
		}
		if (cc != null)
		{
			// The parenthesized set is a fresh iterator over cc, counting positions from 1 again.
			return new NodeSetAdapter(cc, cc.getNamespaceContext());
		}
		return o;
	}
	
	@Override
	public final boolean getBooleanValue()
	{
		return inner.getBooleanValue();
	}
	
	@Override
	final boolean count()
	{
		return inner.count();
	}
	
	@Override
	public final String getStringValue()
	{
		return inner.getStringValue();
	}
	
	@Override
	public final boolean hasValue()
	{
		return inner.hasValue();
	}
	
	@Override
	public final double getNumberValue()
	{
		return inner.getNumberValue();
	}
	
	@Override
	public final int copy()
	{
		return inner.copy();
	}
	
	@Override
	public final Object getValue()
	{
		return inner.getValue();
	}
	
	@Override
	public final String toString()
	{
		return app.forms.common.runtime.interop.system.core.StringUtils2.concatAll("(", inner.toString(), ")");
	}
	
	@Override
	public final XPathValue simplify()
	{
		// The inner expression is simplified in place, and this wrapper is kept, so the
		// parentheses survive simplification; whatever the inner call returns is not used.
		inner.simplify();
		return this;
	}
}
