/*
 * Builds an XPath concat call from its argument list and evaluates it by joining the string value
 * of each argument, in order, into one string.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.lib.core.system.text.TextBuilder;

final class ConcatFunction extends XPathFunction {
	private lib.shared.core.runtime.port.system.xml.NodeList2 parts;

	public ConcatFunction(ArgumentList args) {
		// Rejects a null list and a list with no second entry, so a concat call with fewer than
		// two arguments is never built; toString reads the last part without a size check.
		if (args == null || args.getNext() == null) {
			throw new FunctionArgumentException(
					"concat takes 2 or more args");
		}
		parts = new lib.shared.core.runtime.port.system.xml.NodeList2();
		args.forEach(parts);
	}

	@Override
	public final Object evaluate(PositionIterator context) {
		TextBuilder ret = new TextBuilder();
		int numObjects = parts.size();
		for (int i = 0; i < numObjects; i++) {
			Expression expr = (Expression) parts.get(i);
			ret.appendString(expr.stringValue(context));
		}
		return ret.toString();
	}

	@Override
	public final int getReturnType() {
		return 1;
	}

	@Override
	final boolean isConstant() {
		// The call is constant only when every part is; one non-constant argument makes the whole
		// call non-constant.
		for (int i = 0; i < parts.size(); i++) {
			if (!((Expression) parts.get(i)).isConstant()) {
				return false;
			}
		}
		return true;
	}

	@Override
	public final String toString() {
		TextBuilder ret = new TextBuilder();
		ret.appendString("concat(");
		// Writes every part but the last followed by a comma, then the last alone, so parts a, b,
		// c print as concat(a,b,c).
		for (int i = 0; i < parts.size() - 1; i++) {
			ret.appendString(parts.get(i).toString());
			ret.append(',');
		}
		ret.appendString(parts.get(parts.size() - 1).toString());
		ret.append(')');
		return ret.toString();
	}
}
