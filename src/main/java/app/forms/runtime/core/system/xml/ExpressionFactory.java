package app.forms.runtime.core.system.xml;

/**
 * <p>An extension to NamespaceContext that also creates name tests.</p>
 * <p>Subclasses provide
 * {@link #newNameTest(String, String) qualified name test} and
 * {@link #newIndexedNameTest(String, String, int[]) filtered node test} instances.</p>
 */
public abstract class ExpressionFactory extends NamespaceContext {

/**
 * Each factory gets its own intern pool for the namespace context.
 */
protected ExpressionFactory() {
	super(new StringInternPool());
}

//prefix-based qualified name test
AbstractStepExpression createNameTest(QName name) {
	// Resolves the namespace URI to a prefix, so the test is built from prefix and local name, not
	// URI.
	return newNameTest(getPrefix(name.getNamespaceURI()), name.getLocalPart());
}

/**
 * A hook for qualified name test implementation.
 */
public abstract AbstractStepExpression newNameTest(String prefix, String localName);

AbstractStepExpression createIndexedNameTest(QName name, int[] indexes) {
	// Argument order differs from createNameTest: local name first, then the URI itself rather
	// than a prefix.
	return newIndexedNameTest(name.getLocalPart(), name.getNamespaceURI(), indexes);
}

/**
 * A hook for filtered qualified name test implementation.
 */
public abstract AbstractStepExpression newIndexedNameTest(String localName, String namespaceUri, int[] indexes);
}
