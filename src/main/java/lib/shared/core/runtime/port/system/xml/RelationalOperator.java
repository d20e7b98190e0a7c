package lib.shared.core.runtime.port.system.xml;

abstract class RelationalOperator extends Expression
{
@Override
public final int getReturnType()
{
	// Every relational operator reports the same return type.
	return 3;
}

abstract boolean evaluate();

}
