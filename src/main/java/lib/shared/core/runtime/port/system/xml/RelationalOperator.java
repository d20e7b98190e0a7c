package lib.shared.core.runtime.port.system.xml;

abstract class RelationalOperator extends Expression
{
@Override
public final int getReturnType()
{
	// Every relational operator reports the same return type.
	return 3;
}

/** True when the nodes this expression gives all lie in the subtree of the context node. */
abstract boolean isSubtree();

}
