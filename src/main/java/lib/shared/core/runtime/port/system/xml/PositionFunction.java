/*
 * position() takes no arguments and returns the context position as a double.
 */
package lib.shared.core.runtime.port.system.xml;

final class PositionFunction extends XPathFunction
{
    public PositionFunction(ArgumentList arguments)
	{
        // No arguments is represented by a null list, so any non-null list is rejected.
        if (arguments != null) throw new FunctionArgumentException ("position takes 0 args");
    }
	
	@Override
	public final Object evaluate(PositionIterator evalContext)
	{
        // The int position widens to a double, for example 3 becomes 3.0.
        return (double)evalContext.getPosition();
    }

	@Override
	public final int getReturnType() { return 0; }

	@Override
	final boolean isContextIndependent() { return true; }

	@Override
	public final String toString() { return "position()"; }
}
