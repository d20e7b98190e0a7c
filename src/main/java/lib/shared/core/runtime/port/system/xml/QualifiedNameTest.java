/*
 * Tests whether a cursor's node matches a qualified name on a path step's axis. The name is
 * resolved either once at construction through a StringTransformer, which marks the namespace part
 * as a URI, or at match time by looking up its prefix in the supplied NamespaceSupport.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

final class QualifiedNameTest extends PathStep {

	/** Resolves a prefixed name written in an expression to its namespace-qualified form. */
	interface StringTransformer {
		TypeReference transform(String qualifiedName);
	}
	
	private boolean resolved = false;
	private TypeReference reference;
	
	public QualifiedNameTest(final int n, final TypeReference qualifiedName, final StringTransformer stringTransformer) {
		super(n);
		TypeReference resolvedName = qualifiedName;
		// The transformer receives the reference's string form, and its result replaces the
		// reference.
		if (stringTransformer != null) {
			resolvedName = stringTransformer.transform(resolvedName.toString());
			resolved = true;
		}
		reference = resolvedName;
	}
	
	QualifiedNameTest(final QualifiedNameTest other, final int n) {
		super(4);
		reference = other.reference;
		resolved = other.resolved;
	}

	@Override
	public final boolean matchNode(final NamespaceSupport namespaceSupport, final AbstractNodeCursor cursor) {
		// The node type must equal the axis's kind before any names are compared.
		if (cursor.getNodeType() != axis.getOrderKind()) {
			return false;
		}
		String localName = reference.getName();
		String str = "";
		// An empty local name acts as a wildcard on the local part, so only the namespace is
		// compared.
		if ("".equals(localName) == false && StringUtils2.equalsSafe(reference.getName(), cursor.getLocalName()) == false) {
			return false;
		}
		// The namespace part holds the prefix until resolved. With no prefix, str stays empty, so only nodes whose namespace URI is empty match.
		if ("".equals(reference.getNamespace()) == false) {
			if (resolved) {
				str = reference.getNamespace();
			}
			else if (namespaceSupport != null) {
				str = namespaceSupport.lookupNamespace(reference.getNamespace());
			}
			// A prefix that the namespace support cannot map yields null and raises an error
			// naming that prefix.
			if (str == null) {
				throw new FunctionArgumentException(StringUtils2.concat("Invalid namespace prefix: ", reference.getNamespace()));
			}
		}
		return StringUtils2.equalsSafe(str, cursor.getNamespaceUri());
	}

	@Override
	public final String toString() {
		// Renders the axis, then "::", then the reference's string form.
		return StringUtils2.concat(axis.toString(), "::", reference.toString());
	}
	
}
