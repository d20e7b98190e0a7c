/*
 * Reads and writes PDF/A extension schema blocks in XMP metadata. parse turns each rdf li of a
 * container node into an instance. Each instance holds a schema descriptor plus one mixed list of
 * properties and value types, and the results are keyed by descriptor prefix. buildElement turns
 * an instance back into an rdf li with separate property and value-type sequences. mergeSchema
 * fills a property from a metadata node, and appendTo writes the properties as elements in the
 * descriptor's namespace. createDescription, createRdfRoot and isPdfaPrefix cover the fixed
 * rdf:Description wrapper and the five reserved extension prefixes.
 */
package app.forms;

import app.forms.pdf.Font2.CacheMap;
import app.forms.core.util.base.Coercions;
import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlNode;

import java.util.Iterator;

public class PdfaExtensionSchemas {
    /**
     * Properties (IntStateRecord) and value types (PdfaExtensionSchema) share this one list in
     * insertion order. buildElement, appendTo and the lookups tell them apart by runtime type, so
     * index positions count both kinds.
     */
    private final ResizableList<DescribedValue> nodes;
    /**
     * Descriptor supplying this schema's prefix and namespace URI; parse keys its result map by
     * the prefix, and appendTo names elements and declares the namespace with it.
     */
    private final PdfaSchemaDescriptor source;

    public PdfaExtensionSchemas(PdfaSchemaDescriptor paramPdfaSchemaDescriptor) {
        nodes = new ResizableList<DescribedValue>();
        source = paramPdfaSchemaDescriptor;
    }

    /**
     * Builds the rdf:Description wrapper from createRdfRoot and declares on it the five extension
     * prefixes that isPdfaPrefix recognises, each bound to its namespace URI, so nested
     * pdfaSchema, pdfaProperty, pdfaType and pdfaField elements resolve.
     */
    public static SchemaElement createDescription(DocumentImpl xmlDocument) {
        SchemaElement localXmlElement1 = createRdfRoot(xmlDocument);
        String[] arrayOfString = { "xmlns:", "pdfaExtension" };
        XmlAttribute localXmlAttribute1 = xmlDocument.createQualifiedAttribute(StringUtils2.concat(arrayOfString));
        localXmlAttribute1.setValue("http://www.aiim.org/pdfa/ns/extension/");
        arrayOfString = new String[] { "xmlns:", "pdfaSchema" };
        XmlAttribute localXmlAttribute2 = xmlDocument.createQualifiedAttribute(StringUtils2.concat(arrayOfString));
        localXmlAttribute2.setValue("http://www.aiim.org/pdfa/ns/schema#");
        arrayOfString = new String[] { "xmlns:", "pdfaProperty" };
        XmlAttribute localXmlAttribute3 = xmlDocument.createQualifiedAttribute(StringUtils2.concat(arrayOfString));
        localXmlAttribute3.setValue("http://www.aiim.org/pdfa/ns/property#");
        arrayOfString = new String[] { "xmlns:", "pdfaType" };
        XmlAttribute localXmlAttribute4 = xmlDocument.createQualifiedAttribute(StringUtils2.concat(arrayOfString));
        localXmlAttribute4.setValue("http://www.aiim.org/pdfa/ns/type#");
        arrayOfString = new String[] { "xmlns:", "pdfaField" };
        XmlAttribute localXmlAttribute5 = xmlDocument.createQualifiedAttribute(StringUtils2.concat(arrayOfString));
        localXmlAttribute5.setValue("http://www.aiim.org/pdfa/ns/field#");
        localXmlElement1.getAttributes().append(localXmlAttribute1);
        localXmlElement1.getAttributes().append(localXmlAttribute2);
        localXmlElement1.getAttributes().append(localXmlAttribute3);
        localXmlElement1.getAttributes().append(localXmlAttribute4);
        localXmlElement1.getAttributes().append(localXmlAttribute5);

        return localXmlElement1;
    }

    // Attaches a copy of the matching value type schema to the first property named like the node,
    // filling the field values from the node's children in order.
    public static void mergeSchema(XmlNode propertyNode, PdfaExtensionSchemas paramPdfaExtensionSchemas) {
        Iterator removeIT = paramPdfaExtensionSchemas.getNodes().iterator();

        while (removeIT.hasNext()) {
            // Entries that are not IntStateRecord become null here and are skipped, so only
            // properties are matched by name against the node.
            IntStateRecord localPdfaProperty2 = Coercions.castOrNull((DescribedValue) removeIT.next(), IntStateRecord.class);

            if ((localPdfaProperty2 == null)
                || (!StringUtils2.equalsSafe(localPdfaProperty2.getName(), propertyNode.getLocalName()))) {
                continue;
            }

            // The one-element array and the flag both record the value type found by the loop
            // below; the copy step runs only when both show a match.
            Object[] arrayOfObject = new Object[1];
            String str1 = localPdfaProperty2.getValueType();
            boolean bool = false;

            // Scans the same mixed list again, this time for the first value type whose type name
            // equals the property's value type. If none matches, no schema is attached and only
            // the text value is set below.
            for (int i = 0; i < paramPdfaExtensionSchemas.getNodes().size(); i++)
             {
                PdfaExtensionSchema localObject = Coercions.castOrNull(paramPdfaExtensionSchemas.getNodes().getElement(i), PdfaExtensionSchema.class);
                
                if ((localObject == null) || (!StringUtils2.equalsSafe(localObject.getType(), str1))) {
                    continue;
                }

                bool = true;
                arrayOfObject[0] = localObject;
                break;
            }

            if ((bool) && (arrayOfObject[0] != null))
            {
                PdfaExtensionSchema localPdfaExtensionSchema1 = (PdfaExtensionSchema)arrayOfObject[0];
                // A fresh schema and fresh field objects are built so the values written below
                // land on the copy. The value-type definition in the list stays unchanged for
                // later merges.
                PdfaExtensionSchema schemaCopy = new PdfaExtensionSchema(localPdfaExtensionSchema1.getType(), localPdfaExtensionSchema1.getNamespaceUri(), localPdfaExtensionSchema1.getPrefix(), localPdfaExtensionSchema1.getDescription());
                Iterator localXmlNodeCollectionEnumerator = localPdfaExtensionSchema1.getFields().iterator();
                
                while (localXmlNodeCollectionEnumerator.hasNext()) {
                    PdfaFieldInfo localField = (PdfaFieldInfo) localXmlNodeCollectionEnumerator.next();
                    schemaCopy.addField(new PdfaFieldInfo(localField.getName(), localField.getValue(), localField.getValueType(), localField.getDescription()));
                }

                localPdfaProperty2.setSchema(schemaCopy);
                // Fields are filled by position from the node's element children, and text and
                // other non-element siblings are skipped. For fields a, b and children whitespace,
                // <x>1</x>, whitespace, <y>2</y>, field a gets 1 and b gets 2. If the node has
                // fewer element children than fields, the remaining fields keep the values copied
                // from the definition.
                XmlNode localObject = propertyNode.getFirstChild();
                Iterator localXmlNodeCollectionEnumerator2 = localPdfaProperty2.getSchema().getFields().iterator();
                
                while (localXmlNodeCollectionEnumerator2.hasNext()) {
                    DescribedValue localField1 = (PdfaFieldInfo) localXmlNodeCollectionEnumerator2.next();

                    while ((localObject != null) && !(localObject instanceof SchemaElement)) {
                        localObject = localObject.getNextSibling();
                    }

                    if (localObject != null) {
                        localField1.setValue(localObject.getTextContent());
                        localObject = localObject.getNextSibling();
                    }
                }
            }

            // The property's own value is the node's whole text content, set whether or not a
            // value type was found. The method then returns, so only the first property with a
            // matching name is updated.
            localPdfaProperty2.setValue(propertyNode.getTextContent());
            return;
        }
    }
    
    /**
     * Creates an rdf:Description element in the RDF namespace and attaches an rdf:about attribute
     * to it; createDescription adds the extension namespace declarations on top of this.
     */
    public static SchemaElement createRdfRoot(DocumentImpl xmlDocument) {
        SchemaElement localXmlElement1 = xmlDocument.createElement("rdf", "Description", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

        XmlAttribute localXmlAttribute = xmlDocument.createAttributeNs("rdf", "about", "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        localXmlElement1.getAttributes().append(localXmlAttribute);

        return localXmlElement1;
    }

    /**
     * Reads a container node whose first child holds rdf li entries, one per extension schema, and
     * returns them keyed by descriptor prefix. Only the first child's children are scanned.
     */
    public static CacheMap<String, PdfaExtensionSchemas> parse(XmlNode xmlNode) 
    {
        CacheMap<String, PdfaExtensionSchemas> d1ct = new CacheMap<String, PdfaExtensionSchemas>();
        XmlNode localXmlNode3 = xmlNode.getFirstChild();

        // A node with no children yields null, while a first child without any li entries yields
        // an empty map, so callers must handle both.
        if (localXmlNode3 == null) 
        {
            return null;
        }

        for (XmlNode localXmlNode2 : (Iterable<XmlNode>) localXmlNode3.getChildNodes()) 
        {
            // Only li children describe schemas; any other child node is skipped.
            if (!"li".equals(localXmlNode2.getLocalName())) {
                continue;
            }

            PdfaSchemaDescriptor descriptor = PdfaSchemaDescriptor.parse(localXmlNode2);

            PdfaExtensionSchemas schemas =
                    new PdfaExtensionSchemas(descriptor);

            for (XmlNode localXmlNode6 : (Iterable<XmlNode>) localXmlNode2.getChildNodes()) {
                // Property lists and value-type lists may each appear more than once. Every
                // occurrence is appended in document order, and addNode drops nulls and entries
                // already present.
                if ("pdfaSchema:property".equals(localXmlNode6.getNodeName())) {
                    Iterator it55 = IntStateRecord.parseProperties(localXmlNode6).iterator();

                    while (it55.hasNext()) {
                        schemas.addNode((DescribedValue) it55.next());
                    }
                }

                if (!"pdfaSchema:valueType".equals(localXmlNode6.getNodeName())) {
                    continue;
                }

                Iterator it55 = PdfaExtensionSchema.parseSchemas(localXmlNode6).iterator();
                while (it55.hasNext()) {
                    schemas.addNode((DescribedValue) it55.next());
                }

                // Every pdfaSchema:valueType child adds its value types, and the scan continues
                // past it, so later property lists are still read.
            }
            // Schemas are keyed by prefix, so two li entries whose descriptors share a prefix use
            // the same map key.
            d1ct.put(schemas.getDescriptor().getPrefix(), schemas);
        }
        return d1ct;
    }

    /**
     * Matches exactly the five prefixes declared by createDescription; null or empty input returns
     * false.
     */
    public static boolean isPdfaPrefix(String prefix) {
        if (StringUtils2.isNullOrEmpty(prefix)) {
            return false;
        }
        return "pdfaExtension".equals(prefix)
            || "pdfaSchema".equals(prefix)
            || "pdfaProperty".equals(prefix)
            || "pdfaType".equals(prefix)
            || "pdfaField".equals(prefix);
    }

    public void addNode(DescribedValue value) 
    {
        // Null values and values the list already contains are ignored. Otherwise the order of
        // addition is kept, and buildElement and appendTo write entries in that order.
        if (value != null && !nodes.contains(value)) nodes.add(value);
    }

    public PdfaSchemaDescriptor getDescriptor() 
    {
        return source;
    }

    /**
     * Finds the first property (IntStateRecord) with the given name. Value types are skipped but
     * still counted, so the result is a position in the mixed list, for example 2 for a property
     * that follows two value types. Returns -1 when nothing matches.
     */
    public final int indexOfSchema(String paramString)
    {
        int i = 0; 
        
        while (i < getNodes().size())
        {
            DescribedValue localObject = (DescribedValue) getNodes().getElement(i);
            
            if ((Coercions.isInstanceOf(localObject, IntStateRecord.class)) && (StringUtils2.equalsSafe(Coercions.castOrNull(localObject, IntStateRecord.class).getName(), paramString)))
            {
                return i;
            }
            
            i++;
        }

        return -1;
    }
    
    /**
     * Serialises this schema as an rdf li with rdf:parseType Resource. It holds the descriptor's
     * own XMP properties, then a pdfaSchema:property element wrapping an rdf Seq of every
     * property, then a pdfaSchema:valueType element wrapping an rdf Seq of every value type.
     */
    public SchemaElement buildElement(DocumentImpl xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }

        SchemaElement localObject = xmlDocument.createElementQualified(StringUtils2.concat("rdf", ":li"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");

        XmlAttribute localParseType = xmlDocument.createQualifiedAttribute(StringUtils2.concat("rdf", ":parseType"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
        localParseType.setValue("Resource");
        localObject.getAttributes().append(localParseType);

        Iterator localIterator1 = source.buildXmpProperties(xmlDocument).iterator();
        while (localIterator1.hasNext()) {
            localObject.appendChild((SchemaElement) localIterator1.next());
        }

        ResizableList<IntStateRecord> properties = new ResizableList<IntStateRecord>();
        Iterator localIterator2 = nodes.iterator();
        while (localIterator2.hasNext()) {
            DescribedValue value = (DescribedValue) localIterator2.next();
            if (value instanceof IntStateRecord) {
                properties.add((IntStateRecord) value);
            }
        }

        // An empty group is left out entirely rather than written as an empty sequence.
        if (properties.size() != 0) {
            XmlNode propertyElement = xmlDocument.createElementQualified(StringUtils2.concat("pdfaSchema", ":property"), "http://www.aiim.org/pdfa/ns/schema#");
            XmlNode seqElement = xmlDocument.createElementQualified(StringUtils2.concat("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
            Iterator propertyIT = properties.iterator();
            while (propertyIT.hasNext()) {
                Iterator nodeIT = ((IntStateRecord) propertyIT.next()).toXmp(xmlDocument).iterator();
                while (nodeIT.hasNext()) {
                    seqElement.appendChild((SchemaElement) nodeIT.next());
                }
            }
            propertyElement.appendChild(seqElement);
            localObject.appendChild(propertyElement);
        }

        // Value types are collected in a second pass, so all of them follow the property block
        // whatever their order in the list.
        ResizableList<PdfaExtensionSchema> valueTypes = new ResizableList<PdfaExtensionSchema>();
        Iterator localIterator3 = nodes.iterator();
        while (localIterator3.hasNext()) {
            DescribedValue value = (DescribedValue) localIterator3.next();
            if (value instanceof PdfaExtensionSchema) {
                valueTypes.add((PdfaExtensionSchema) value);
            }
        }

        if (valueTypes.size() != 0) {
            XmlNode valueTypeElement = xmlDocument.createElementQualified(StringUtils2.concat("pdfaSchema", ":valueType"), "http://www.aiim.org/pdfa/ns/schema#");
            XmlNode seqElement = xmlDocument.createElementQualified(StringUtils2.concat("rdf", ":Seq"), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
            Iterator valueTypeIT = valueTypes.iterator();
            while (valueTypeIT.hasNext()) {
                Iterator nodeIT = ((PdfaExtensionSchema) valueTypeIT.next()).buildXmpNodes(xmlDocument).iterator();
                while (nodeIT.hasNext()) {
                    seqElement.appendChild((SchemaElement) nodeIT.next());
                }
            }
            valueTypeElement.appendChild(seqElement);
            localObject.appendChild(valueTypeElement);
        }

        return localObject;
    }

    /**
     * Returns the property found by indexOfSchema, or null when no property has that name.
     */
    public final IntStateRecord findNode(String schema) {
        int i = indexOfSchema(schema);

        if (i != -1) {
            return Coercions.castOrNull(getNodes().getElement(i), IntStateRecord.class);
        }

        return null;
    }

    public ResizableList<DescribedValue> getNodes() {
        return nodes;
    }

    /**
     * Writes each property as an element named prefix:name in the descriptor's namespace under the
     * given root; value types produce no element.
     */
    public void appendTo(DocumentImpl paramXmlDocument, SchemaElement paramXmlElement)
    {
        if (paramXmlDocument == null)
        {
            throw new ArgumentNullException("xmlDocument");
        }

        if (paramXmlElement == null)
        {
            throw new ArgumentNullException("rootElement");
        }
        
        
        Iterator localIterator = nodes.iterator();

        while (localIterator.hasNext())
        {
            DescribedValue localXMLNode1 = (DescribedValue) localIterator.next();
            
            // The namespace declaration is appended on each pass through the loop, before the type
            // check, so it is added once per list entry, value types included.
            XmlAttribute localXmlAttribute = paramXmlDocument.createQualifiedAttribute(StringUtils2.concat("xmlns:", source.getPrefix()));
            localXmlAttribute.setValue(source.getNamespaceURI());
            paramXmlElement.getAttributes().append(localXmlAttribute);
  
            IntStateRecord localXMLNode2 = Coercions.castOrNull(localXMLNode1, IntStateRecord.class);
            
            if (localXMLNode2 != null)
            {
                SchemaElement localXmlElement1 = paramXmlDocument.createElementQualified(StringUtils2.concat(new String[] { source
                    .getPrefix(), ":", localXMLNode2.getName() }), source
                    .getNamespaceURI());
                // A property with an attached schema, as set by mergeSchema, becomes a resource
                // element whose children come from buildSchemaNodes. Otherwise the element holds
                // the property's plain value as text.
                if (localXMLNode2.getSchema() != null)
                {
                    XmlAttribute localParseType = paramXmlDocument.createQualifiedAttribute(StringUtils2.concat(new String[] { "rdf", ":parseType" }), "http://www.w3.org/1999/02/22-rdf-syntax-ns#");
                    localParseType.setValue("Resource");
                    localXmlElement1.getAttributes().append(localParseType);
                    Iterator localIterator1 = localXMLNode2.buildSchemaNodes(paramXmlDocument).iterator();
                    
                    while (localIterator1.hasNext()) {
                        localXmlElement1.appendChild((SchemaElement)localIterator1.next());
                    }
                }
                else
                {
                    localXmlElement1.setTextContent(localXMLNode2.getValue());
                }
                
                paramXmlElement.appendChild(localXmlElement1);
            }
        }
    }
}
