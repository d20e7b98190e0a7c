/*
 * Implements name(): yields the qualified name of the context node, or of the first node of its
 * optional single argument.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;

final class NameFacet extends AbstractExpressionBase {

	@Override
	public final int copy() {
		return 1;
	}

	@Override
	public final String toString() {
		return StringUtils2.concatAll(
				"name(",
				filter != null
						? filter.toString()
						: StringUtils2.EMPTY,
				")"
		);
	}

	@Override
	public final Object evaluate(EvalContext evalContext) {
		if (filter != null) {
			// A null node set, or one with no nodes, yields the empty string.
			if ((evalContext = filter.asNodeSet(evalContext)) == null || !evalContext.moveNext()) {
				return "";
			}
		}
		return evalContext.getCurrent().getQualifiedName();
	}

	@Override
	final boolean count() {
		return filter != null ? filter.count() : true;
	}

	public
	NameFacet(ArgumentList args) {
		if (args != null) {
			filter = args.expression();
			// Any argument beyond the first throws EmptySchemaException when the call is built.
			if (args.next() != null) {
				throw new EmptySchemaException("name takes 1 or zero args");
			}
		}
	}

	private XPathValue filter;
}
