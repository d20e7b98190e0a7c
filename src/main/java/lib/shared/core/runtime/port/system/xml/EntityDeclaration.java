package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.InvalidOperationException;

/**
 * The DOM node of an entity declared in the document type (<!ENTITY name ...>): its public and
 * system identifiers, the notation of an unparsed entity, the base URI it was declared under, and
 * as children the nodes of its replacement text. It is read-only, cannot be cloned and writes
 * nothing (the document type writes the declaration).
 */
public class EntityDeclaration extends XmlNode implements IteratorHolder {
    private final String name;
    private final String publicId;
    private final String systemId;
    private final String notationName;
    private final String baseUri;
    private NavigableNode lastChild;

    /**
     * Arguments: name, then notation, then the public and system ids, then the base URI.
     */
    EntityDeclaration(String name, String notationName, String publicId, String systemId, String baseUri,
            RawFilter document) {
        super(document);
        // The name is normalized through the document's namespace context; getName and
        // getLocalName give that form.
        this.name = document.getNamespaceContext().normalize(name);
        this.notationName = notationName;
        this.publicId = publicId;
        this.systemId = systemId;
        this.baseUri = baseUri;
    }

    public String getPublicId() {
        return publicId;
    }

    public String getSystemId() {
        return systemId;
    }

    /** The notation (NDATA) of an unparsed entity, or null. */
    public String getNotationName() {
        return notationName;
    }

    /** The base URI the entity was declared under. */
    public String getBaseUri() {
        return baseUri;
    }

    @Override
    public String getInheritedText() {
        return baseUri;
    }

    @Override
    public String getLocalName() {
        return name;
    }

    @Override
    public String getName() {
        return name;
    }

    @Override
    public int getNodeType() {
        return 6;
    }

    @Override
    public boolean isReadOnly() {
        return true;
    }

    @Override
    public XmlNode cloneNode(boolean deep) {
        // Always throws, whatever deep is.
        throw new InvalidOperationException("Can't clone an entity.");
    }

    @Override
    public void accept(XmlWriter writer) {
    }

    @Override
    public NavigableNode getIterator() {
        return lastChild;
    }

    @Override
    public void setIterator(NavigableNode node) {
        lastChild = node;
    }
}
