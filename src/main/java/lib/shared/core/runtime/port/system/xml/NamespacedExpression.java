package lib.shared.core.runtime.port.system.xml;

final class NamespacedExpression extends CompiledExpression {
	
	private ExpressionFilter filter;
	private NamespaceSupport namespaces;
	private Expression expression;
	private String localName;
	private String prefix;
	
	public NamespacedExpression(String prefix, final String localName, Expression expression) {
		// The expression is copied, so later changes to the caller's instance do not reach this
		// one.
		this.expression = expression.copy();
		this.localName = localName;
		this.prefix = prefix;
	}
	
	@Override
	public final void accept(final ContextNode context) {
		namespaces = context;
	}
	
	final NamespaceSupport getNamespaces() {
		return namespaces;
	}
	
	public final NodeCursor evaluate(final PositionIterator iterator) {
		// The result is only ever the wrapped expression's filtered iterator; when filter is set
		// the method throws instead.
		PositionIterator result = expression.iterate(iterator);
		if (filter != null) {
			throw null;
		}
		return result;
	}
	
	public final void setNamespaces(final NamespaceSupport namespaces) {
		this.namespaces = namespaces;
		if (namespaces != null) {
			String prefix = this.prefix;
			if (prefix != null && prefix.isEmpty() == false) {
				// The lookup result is discarded; the call runs only for a non-empty prefix.
				namespaces.lookupNamespace(this.prefix);
			}
		}
	}
	
}
