package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class StringFunction extends XPathFunction {
	private Expression argument;

	/**
	 * A null list means string() with no argument; more than one argument throws.
	 */
	public StringFunction(ArgumentList args) {
		if (args != null) {
			argument = args.getExpression();
			if (args.getNext() != null) {
				throw new FunctionArgumentException("string takes 1 or zero args");
			}
		}
	}

	@Override
	public final Object evaluate(PositionIterator context) {
		// With no argument the current context node's value is used.
		return argument == null ? context.getCurrentNode().getValue() : argument.stringValue(context);
	}

	@Override
	public final int getReturnType() {
		return 1;
	}

	/**
	 * The no-argument form reads only the context node itself. (It is never constant: its value
	 * is the context node's text.)
	 */
	@Override
	final boolean isContextIndependent() {
		return argument != null ? argument.isContextIndependent() : true;
	}

	@Override
	public final String toString() {
		return StringUtils2.concat("string(", argument == null ? "" : argument.toString(), ")");
	}
}
