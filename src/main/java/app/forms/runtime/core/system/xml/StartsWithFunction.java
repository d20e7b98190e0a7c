/*
 * Implements the XPath starts-with function: both argument expressions are evaluated to strings,
 * and the result tells whether the first begins with the second.
 */
package app.forms.runtime.core.system.xml;

final class StartsWithFunction extends AbstractExpressionBase
{
	private XPathValue stringArg;
	private XPathValue prefixArg;
	
	public StartsWithFunction(ArgumentList args)
	{
		// The arguments form a linked chain that must have exactly two links; with three
		// arguments, next().next() is non-null and construction fails.
		if (args == null || args.next() == null || args.next().next() != null)
		{
			throw new app.forms.core.internal.platform.compat.system.schema.EmptySchemaException("starts-with takes 2 args");
		}
		stringArg = args.expression();
		prefixArg = args.next().expression();
	}
	
	@Override
	public final Object evaluate(EvalContext ec)
	{
		return app.forms.common.runtime.interop.system.core.StringUtils2.startsWith(stringArg.asString(ec), prefixArg.asString(ec));
	}
	
	@Override
	final boolean count()
	{
		// True only when both arguments report true.
		return stringArg.count() && prefixArg.count();
	}
	
	@Override
	public final int copy()
	{
		return 2;
	}
	
	@Override
	public final String toString()
	{
		return app.forms.common.runtime.interop.system.core.StringUtils2.concatAll("starts-with(", stringArg.toString(), ",", prefixArg.toString(), ")");
	}
}
