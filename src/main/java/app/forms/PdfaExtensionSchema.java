package app.forms;

import java.util.Iterator;

import app.forms.runtime.core.system.ArgumentException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.XmlNode;

/// <summary>
/// A class representing a PDF/A extension schema
/// </summary>
public final class PdfaExtensionSchema extends DescribedValue {
    private final String namespaceUri;
    private final String prefix;
    private final String type;
    private final ResizableList<PdfaFieldInfo> fields = new ResizableList<PdfaFieldInfo>();

    /// <summary>
    /// Creates a new instance of <see cref="PdfaExtensionSchema"/> with the specified
    /// information
    /// </summary>
    /// <param name="type">The schema's type</param>
    /// <param name="namespaceUri">The schema's namespace URI</param>
    /// <param name="prefix">The schema's prefix</param>
    /// <param name="description">The schema's description</param>
    public PdfaExtensionSchema(
            String type, String namespaceUri, String prefix, String description)
    {
        // The name passed to the base type is always empty; a schema is identified by type,
        // namespace URI and prefix, while the description may be empty.
        super(StringUtils2.EMPTY, description);

        // All three identifying values must be non-empty, so a parsed item lacking any of them
        // throws here instead of yielding a partial schema.
        if (StringUtils2.isNullOrEmpty(type))
            throw new ArgumentException("type");
        if (StringUtils2.isNullOrEmpty(namespaceUri))
            throw new ArgumentException("namespaceUri");
        if (StringUtils2.isNullOrEmpty(prefix))
            throw new ArgumentException("prefix");

        this.type = type;
        this.namespaceUri = namespaceUri;
        this.prefix = prefix;
    }

    /// <summary>
    /// Creates a new sequence of <see cref="PdfaExtensionSchema"/> from the specified
    /// XML-Tag
    /// </summary>
    /// <param name="xmlNode">The root-node of the content-stream of the XMP-Tag
    /// </param>
    /// <returns>A new sequence of the corresponding <see cref="PdfaExtensionSchema"/>
    /// objects
    /// </returns>
    static ResizableList<PdfaExtensionSchema> parseSchemas(XmlNode xmlNode)
    {
        ResizableList<PdfaExtensionSchema> schemas
                = new ResizableList<PdfaExtensionSchema>();

        // A node without an RDF root yields null rather than an empty list, so callers must tell
        // "invalid" apart from "no schemas".
        XmlNode rdf = xmlNode.getFirstChild();
        if (null == rdf)
            return null; // The PDF/A extension schema is invalid

        Iterator items = rdf.getChildNodes().iterator();
        while (items.hasNext())
        {
            XmlNode item = (XmlNode) items.next();
            // Only rdf:li children describe schemas; any other child of the RDF root is skipped.
            if (!"li".equals(item.getNodeName()))
                continue;

            String type = StringUtils2.EMPTY;
            String namespaceUri = StringUtils2.EMPTY;
            String prefix = StringUtils2.EMPTY;
            String description = StringUtils2.EMPTY;

            // Parse the schemas general information
            Iterator children = item.getChildNodes().iterator();
            // Children that are not one of the four general properties are skipped, so the
            // properties are read wherever they appear among the item's children.
            while (children.hasNext())
            {
                XmlNode child = (XmlNode) children.next();
                if ("type".equals(child.getNodeName()))
                    type = child.getTextContent();
                else if ("namespaceURI".equals(child.getNodeName()))
                    namespaceUri = child.getTextContent();
                else if ("prefix".equals(child.getNodeName()))
                    prefix = child.getTextContent();
                else if ("description".equals(child.getNodeName()))
                    description = child.getTextContent();
            }

            // Create a new schema from the parsed information
            PdfaExtensionSchema schema = new PdfaExtensionSchema(
                    type, namespaceUri, prefix, description);

            // Parse all fields of the schema
            Iterator fieldNodes = item.getChildNodes().iterator();
            // The children are walked a second time from the start, so field elements are found
            // wherever they appear, including before the general properties.
            while (fieldNodes.hasNext())
            {
                XmlNode child = (XmlNode) fieldNodes.next();
                if (!"field".equals(child.getNodeName()))
                    continue;

                // One field element may hold several field definitions; all of them are appended
                // in document order.
                Iterator parsedFields = PdfaFieldInfo.parseFields(child).iterator();
                while (parsedFields.hasNext())
                    schema.getFields().add((PdfaFieldInfo) parsedFields.next());
            }

            schemas.add(schema);
        }

        return schemas;
    }

    /// <summary>
    /// Gets the fields of the current <see cref="PdfaExtensionSchema"/>
    /// </summary>
    public final ResizableList<PdfaFieldInfo> getFields() {
        return fields;
    }

    /// <summary>
    /// Adds the specified field, unless it is already part of this <see cref="PdfaExtensionSchema"/>
    /// </summary>
    public final void addField(PdfaFieldInfo field) {
        // Duplicate detection depends on how the list's containsItem compares fields, so an equal
        // but separate field object may still be added.
        if (!fields.containsItem(field))
            fields.add(field);
    }

    /// <summary>
    /// Converts the <see cref="PdfaExtensionSchema"/>'s information into XMP-nodes,
    /// which can be added under a pdfaSchema:schemas-tag
    /// </summary>
    /// <param name="xmlDocument">The document in which the XMP-nodes
    /// will be created</param>
    /// <returns>A new sequence of XmpElementNodes for the current
    /// <see cref="PdfaExtensionSchema"/></returns>
    public final ResizableList<SchemaElement> buildXmpNodes(DocumentImpl xmlDocument)
    {
        if (null == xmlDocument)
            throw new ArgumentException("xmlDocument");

        // Create the root-element
        ResizableList<SchemaElement> nodes = new ResizableList<SchemaElement>();
        // The rdf prefix is bound to the RDF syntax namespace, and parseType Resource lets the
        // child elements act as the properties of one unnamed resource.
        SchemaElement rdfLi = xmlDocument.createElementQualified(StringUtils2.concat("rdf", ":li"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        XmlAttribute parseTypeAttr = xmlDocument.createQualifiedAttribute(StringUtils2.concat("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        parseTypeAttr.setValue("Resource");
        rdfLi.setAttributeNode(parseTypeAttr);

        // Add the general information of the schema
        SchemaElement typeElem = xmlDocument.createElementQualified(StringUtils2.concat("pdfaType", ":type"), "http://www.aiim.org/pdfa/ns/type#");
        typeElem.setTextValue(type);
        rdfLi.appendChild(typeElem);

        SchemaElement namespaceElem = xmlDocument.createElementQualified(StringUtils2.concat("pdfaType", ":namespaceURI"), "http://www.aiim.org/pdfa/ns/type#");
        namespaceElem.setTextValue(namespaceUri);
        rdfLi.appendChild(namespaceElem);

        SchemaElement prefixElem = xmlDocument.createElementQualified(StringUtils2.concat("pdfaType", ":prefix"), "http://www.aiim.org/pdfa/ns/type#");
        prefixElem.setTextValue(prefix);
        rdfLi.appendChild(prefixElem);

        SchemaElement descriptionElem = xmlDocument.createElementQualified(StringUtils2.concat("pdfaType", ":description"), "http://www.aiim.org/pdfa/ns/type#");
        descriptionElem.setTextValue(getDescription());
        rdfLi.appendChild(descriptionElem);

        // Define all fields of this schema
        XmlNode fieldElem = xmlDocument.createElementQualified(StringUtils2.concat("pdfaType", ":field"), "http://www.aiim.org/pdfa/ns/type#");
        // Field nodes go into an rdf:Seq, which keeps their order; with no fields the field
        // element still appears with an empty sequence.
        XmlNode seqElem = xmlDocument.createElementQualified(StringUtils2.concat("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

        Iterator fieldIterator = this.fields.iterator();
        while (fieldIterator.hasNext())
        {
            Iterator fieldNodes = ((PdfaFieldInfo) fieldIterator.next()).toXmp(xmlDocument).iterator();
            while (fieldNodes.hasNext())
                seqElem.appendChild((SchemaElement) fieldNodes.next());
        }

        fieldElem.appendChild(seqElem);
        rdfLi.appendChild(fieldElem);

        // The result always holds exactly one node, the rdf:li for this schema.
        nodes.add(rdfLi);
        return nodes;
    }

    /// <summary>
    /// Gets the type of this <see cref="PdfaExtensionSchema"/>
    /// </summary>
    public final String getType() {
        return type;
    }

    /// <summary>
    /// Gets the prefix of this <see cref="PdfaExtensionSchema"/>
    /// </summary>
    public final String getPrefix() {
        return prefix;
    }

    /// <summary>
    /// Gets the namespace URI of the current <see cref="PdfaExtensionSchema"/>
    /// </summary>
    public final String getNamespaceUri() {
        return namespaceUri;
    }
}
