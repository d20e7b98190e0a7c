/*
 * Abstract base over BaseComparator; only subclasses can construct it.
 */
package lib.shared.core.runtime.port.system.xml;

public abstract class AbstractExpr extends BaseComparator
{

	protected AbstractExpr()
	{
	}
}
