package app.forms.runtime.core.system.xml;

import app.forms.runtime.compat.system.text.Encoding;

/**
 * What a reader needs to know about the place a fragment is read in: the name table, the
 * namespace bindings in force, the document type (name, public and system ids, internal subset,
 * and its model once parsed), the base URI, xml:lang, xml:space (0 none, 1 default, 2 preserve)
 * and the encoding.
 */
public class ParseContext
{
    private final NamespaceResolver nameTable;
    private final NamespaceContext namespaceManager;
    private String docTypeName;
    private String publicId;
    private String systemId;
    private String internalSubset;
    private Object dtd;
    private String baseUri;
    private String xmlLang;
    private int xmlSpace;
    private Encoding encoding;

    public ParseContext(NamespaceResolver nameTable, NamespaceContext namespaceManager, String xmlLang, int xmlSpace)
    {
        // No document type, base URI or encoding: those strings become empty, and encoding stays
        // null.
        this(nameTable, namespaceManager, null, null, null, null, null, xmlLang, xmlSpace, null);
    }

    public ParseContext(NamespaceResolver nameTable, NamespaceContext namespaceManager, String docTypeName,
            String publicId, String systemId, String internalSubset, String baseUri, String xmlLang,
            int xmlSpace, Encoding encoding)
    {
        // At least one of the name table and the namespace manager must be given.
        if (nameTable == null && namespaceManager == null)
            throw new IllegalArgumentException("nameTable");
        this.nameTable = nameTable;
        this.namespaceManager = namespaceManager;
        // Every string defaults to the empty string, so these getters never return null; encoding
        // alone may stay null.
        this.docTypeName = docTypeName == null ? "" : docTypeName;
        this.publicId = publicId == null ? "" : publicId;
        this.systemId = systemId == null ? "" : systemId;
        this.internalSubset = internalSubset == null ? "" : internalSubset;
        this.baseUri = baseUri == null ? "" : baseUri;
        this.xmlLang = xmlLang == null ? "" : xmlLang;
        // Stored unchecked; only 0, 1 and 2 have the meanings listed on the class.
        this.xmlSpace = xmlSpace;
        this.encoding = encoding;
    }

    /** A context for reading under an already parsed document type (its model in dtd). */
    public ParseContext(NamespaceResolver nameTable, NamespaceContext namespaceManager, Object dtd, String baseUri,
            String xmlLang, int xmlSpace, Encoding encoding)
    {
        this(nameTable, namespaceManager, null, null, null, null, baseUri, xmlLang, xmlSpace, encoding);
        // Set after the delegated constructor, which leaves dtd null; the document type name and
        // ids stay empty in this form.
        this.dtd = dtd;
    }

    public NamespaceResolver getNameTable()
    {
        return nameTable;
    }

    public NamespaceContext getNamespaceManager()
    {
        return namespaceManager;
    }

    public String getDocTypeName()
    {
        return docTypeName;
    }

    public String getPublicId()
    {
        return publicId;
    }

    public String getSystemId()
    {
        return systemId;
    }

    public String getInternalSubset()
    {
        return internalSubset;
    }

    /** The parsed document type model, or null. */
    public Object getDtd()
    {
        return dtd;
    }

    /** The base URI the read text is resolved against (the source's URI). */
    public String getSource()
    {
        // Returns the base URI; the empty string, not null, when none was given.
        return baseUri;
    }

    public String getXmlLang()
    {
        return xmlLang;
    }

    public int getXmlSpace()
    {
        return xmlSpace;
    }

    public Encoding getEncoding()
    {
        // Null when the context was made without an encoding.
        return encoding;
    }
}
