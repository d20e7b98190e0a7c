/*
 * Callback with one method that receives a ResolverContext and returns a result of any type.
 */
package lib.shared.core.runtime.port.system.xml;

public interface ExprVisitor
{
	Object visit(ResolverContext e);
}
