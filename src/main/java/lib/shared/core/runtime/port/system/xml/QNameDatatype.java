/*
 * Parses xs:QName text into a TypeReference of local name and namespace URI. The normalized value
 * is split at its first colon, and the prefix is resolved through the caller's NamespaceSupport;
 * createValue wraps that result.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.core.util.base.Wrapper;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException;
import app.forms.runtime.core.system.Producer;
import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * xs:QName: "prefix:local" or "local", resolved against the namespaces in scope; an unprefixed
 * name takes the default namespace.
 */
final class QNameDatatype extends DefaultTypeInfo {
    QNameDatatype() {
        whitespaceMode = 2;
    }

    @Override
    int typeTag() {
        return DefaultTypeInfo.lowSixBits;
    }

    @Override
    public int getTokenizedType() {
        return 10;
    }

    @Override
    public int getTypeCode() {
        return 29;
    }

    @Override
    public Object parseValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        // A resolver is needed even for an unprefixed name, because the empty prefix is looked up
        // too.
        if (namespaces == null) {
            throw new ArgumentNullException("namespaces");
        }
        String name = normalize(value);
        // Only the first colon splits the name: "a:b:c" gives prefix "a" and local "b:c".
        int colon = name.indexOf(':');
        String prefix = colon < 0 ? "" : name.substring(0, colon);
        String local = colon < 0 ? name : name.substring(colon + 1);
        String ns = namespaces.lookupNamespace(prefix);
        // An unbound empty prefix means no namespace, but an unbound non-empty prefix throws; for
        // example, "x:item" with x unbound is rejected.
        if (ns == null) {
            if (prefix.length() > 0) {
                throw new ArgumentOutOfRangeException(StringUtils2.concat("Invalid namespace prefix: ", prefix));
            }
            ns = "";
        }
        return new TypeReference(local, ns);
    }

    @Override
    Producer createValue(String value, TextTransform transform, NamespaceSupport namespaces) {
        return new Wrapper<>(parseValue(value, transform, namespaces));
    }
}
