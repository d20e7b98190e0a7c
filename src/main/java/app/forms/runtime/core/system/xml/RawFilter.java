/*
 * Implements position(): it rejects any argument list and evaluates to the context position as a
 * Double.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;

final class RawFilter extends AbstractExpressionBase {
	public RawFilter(ArgumentList args) {
		// Only a null list is accepted; any non-null list, even an empty one, throws.
		if (args != null) throw new EmptySchemaException("position takes 0 args");
	}

	@Override
	public final Object evaluate(EvalContext context) {
		return Double.valueOf(context.getPosition());
	}

	@Override
	final boolean count() {
		return true;
	}

	@Override
	public final int copy() {
		return 0;
	}

	@Override
	public final String toString() {
		return "position()";
	}
}
