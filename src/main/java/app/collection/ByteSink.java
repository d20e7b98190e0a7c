package app.collection;

/**
 * Namespace provider of an XMP tree: the rdf:RDF root (RdfSchema) keeps the prefix-to-namespace
 * bindings and gives the qualified names of the RDF syntax elements under its own prefix.
 */
public interface ByteSink {

    /** The namespace bound to a prefix, or null when the prefix is unknown. */
    String resolveName(String prefix);

    /** Binds a prefix to a namespace; an existing binding is kept. */
    void addNamespace(String prefix, String namespace);

    /** The RDF namespace. */
    String getNamespaceUri();

    /** The prefix the RDF namespace is written with. */
    String getPrefix();

    /** Qualified name of rdf:RDF. */
    String getRdfName();

    /** Qualified name of rdf:Description. */
    String getDescriptionName();

    /** Qualified name of rdf:parseType. */
    String getParseTypeName();

    /** Qualified name of rdf:li. */
    String getLiName();

    /** Qualified name of rdf:Seq. */
    String getSeqName();

    /** Qualified name of rdf:Bag. */
    String getBagName();

    /** Qualified name of rdf:Alt. */
    String getAltName();

    /** Qualified name of rdf:value. */
    String getValueName();

    /** Qualified name of rdf:resource. */
    String getResourceName();

    /** Tells which kind of node (resource, container, property) an XML node holds. */
    NodeTypeResolver getResolver();
}
