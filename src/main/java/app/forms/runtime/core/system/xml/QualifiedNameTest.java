/*
 * Tests whether a node matches a qualified name on an axis. The node's kind must equal the state
 * machine's kind, its local name must match unless the test's local part is empty, and its
 * namespace must match. A namespace part is either already resolved at construction or looked up
 * as a prefix in the namespace context at match time.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.platform.compat.system.schema.EmptySchemaException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

final class QualifiedNameTest extends AbstractStepExpression {
    private QName nameTest;
    private boolean prefixResolved = false;

    public QualifiedNameTest(int axis, QName name, PrefixResolver resolver) {
        super(axis);
        // With a resolver, the name's string form is resolved once here and marked resolved, so
        // matching uses its namespace part directly.
        if (resolver != null) {
            name = resolver.resolve(name.toString());
            this.prefixResolved = true;
        }

        this.nameTest = name;
    }

    QualifiedNameTest(QualifiedNameTest other, int axis) {
        super(4);
        this.nameTest = other.nameTest;
        this.prefixResolved = other.prefixResolved;
    }

    @Override
    public final boolean matchesNode(NamespaceContext context, NodeValue node) {
        if (node.nodeKind() != this.stateMachine.nodeKind()) {
            return false;
        } else {
            String ns = "";
            // An empty local part acts as a wildcard and matches any local name.
            if (!"".equals(this.nameTest.getLocalPart()) && !StringUtils2.equalsSafe(this.nameTest.getLocalPart(), node.localName())) {
                return false;
            } else {
                // With an empty namespace part, ns stays "" and the node must have an empty
                // namespace URI. With no resolver and no context, ns also stays "".
                if (!"".equals(this.nameTest.getNamespaceURI())) {

                    if (this.prefixResolved) {
                        ns = this.nameTest.getNamespaceURI();
                    } else if (context != null) {
                        // Unresolved, the namespace part is treated as a prefix; for example a
                        // test x:item with x mapped by the context matches an item node in that
                        // mapped URI, and an unmapped x gives null and throws below.
                        ns = context.getUri(this.nameTest.getNamespaceURI());
                    }

                    if (ns == null) {
                        throw new EmptySchemaException(StringUtils2.concatAll("Invalid namespace prefix: ", this.nameTest.getNamespaceURI()));
                    }
                }

                return StringUtils2.equalsSafe(ns, node.namespaceUri());
            }
        }
    }

    @Override
    public final String toString() {
        return StringUtils2.concatAll(this.stateMachine.toString(), "::", this.nameTest.toString());
    }
}
