package lib.shared.core.runtime.port.system.xml;

/**
 * A qualified name: a local name and a namespace (while an XPath expression is parsed the
 * namespace part holds the prefix until it is resolved). DEFAULT is the empty name; two names are
 * equal when both parts are; toString gives "ns:name", or just the name for an empty namespace.
 */
final class TypeReference {
    static final TypeReference DEFAULT = new TypeReference("", "");

    private final String name;
    private final String namespace;

    TypeReference(String name, String namespace) {
        // Null parts become "", so equals, hashCode and toString never meet null.
        this.name = name == null ? "" : name;
        this.namespace = namespace == null ? "" : namespace;
    }

    String getName() {
        return name;
    }

    String getNamespace() {
        return namespace;
    }

    boolean isEmpty() {
        return name.length() == 0 && namespace.length() == 0;
    }

    @Override
    public boolean equals(Object other) {
        if (!(other instanceof TypeReference)) {
            return false;
        }
        TypeReference that = (TypeReference) other;
        return name.equals(that.name) && namespace.equals(that.namespace);
    }

    @Override
    public int hashCode() {
        // Only the name is hashed. This agrees with equals, and "a" in two namespaces shares a
        // bucket.
        return name.hashCode();
    }

    @Override
    public String toString() {
        // ("a", "p") gives "p:a"; ("a", "") gives "a".
        return namespace.length() == 0 ? name : namespace + ":" + name;
    }
}
