package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class CeilFunction extends AbstractConstantFunction {

	public CeilFunction(ArgumentList args) {
		super(args);
		// A null list or more than one argument both throw.
		if (args != null)
			if (args.getNext() == null)
				argument = args.getExpression();
			else
				throw new FunctionArgumentException("ceil takes one arg");
		else
			throw new FunctionArgumentException("ceil takes one arg");
	}
	public final double toDouble() {
		// A non-constant argument yields 0.0; for example, a constant 2.1 gives 3.0.
		return (argument.isConstant()) ? Math.ceil(argument.toDouble()) : 0.0;
	}
	public final boolean isConstant() {
		return argument.isConstant();
	}
	final boolean isContextIndependent() {
		return argument.isContextIndependent();
	}
	public final Object evaluate(PositionIterator node) {
		return Math.ceil(argument.numberValue(node));
	}
	public final String toString() {
		return StringUtils2.concat("ceil(",
				argument.toString(),
				")");
	}
	private Expression argument;

}
