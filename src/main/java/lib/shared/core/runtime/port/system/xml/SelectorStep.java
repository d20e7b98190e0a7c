package lib.shared.core.runtime.port.system.xml;

/**
 * One step of an identity-constraint path (xs:selector or xs:field xpath): "." (isSelf), "*"
 * (isAnyName), "p:*" (wildcardNamespace, the namespace of p) or a name (localName and
 * namespaceUri); isAttribute for a step written with "@".
 */
final class SelectorStep {
    public boolean isSelf;
    public boolean isAttribute;
    public boolean isAnyName;
    /**
     * Null unless the step is a p:* wildcard.
     */
    public String wildcardNamespace;
    /**
     * The name and namespace are empty rather than null when the step names nothing.
     */
    public String localName = "";
    public String namespaceUri = "";
}
