/*
 * Builds a tree of RDF schema nodes from the single rdf:RDF element of an XMP document. parseTree
 * first has the root reader collect namespaces into a shared state. It then passes each
 * rdf:Description child to parseDescription, which groups property elements into one node per
 * prefix and shares that state with parseProperty. parseProperty walks property content
 * recursively: it turns rdf:Alt, rdf:Seq and rdf:Bag containers into array options filled by
 * writeListItems, and turns text into simple or structured values. Nodes from later descriptions
 * are merged into earlier nodes of the same namespace without replacing properties already
 * present.
 */
package app.forms.xmp.internal.xml.parser;

import app.forms.core.collections.Cursor;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.core.lib.engine.exceptions.XmpStructureException;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.runtime.core.system.xml.XmlNodeList;
import app.forms.core.common.lang.base.types.Conversions;
import app.forms.core.common.lang.base.types.StringIndex;
import app.forms.media.core.common.encoding.NamespaceUtils;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.lib.core.imaging.internal.common.schemas.SchemaFactory;
import app.forms.pdf.xml.XmlElement;
import app.forms.core.xmp.ArrayOption;
import app.forms.core.xmp.RdfNamespaces;
import app.forms.core.xmp.RdfNode;
import app.forms.core.xmp.ArithmeticDecoder;
import app.forms.core.collections.Entry;
import app.forms.core.collections.ObjectMap;
import app.forms.core.collections.ResizableList;
import app.forms.core.collections.Traversable;
import BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.resourceevent.ResourceEventSchema;
import app.forms.core.imaging.xmptypes.ResourceRefType;

import java.util.Iterator;

public class RdfParser extends XmpParserBase implements XmpTreeParser {
    /**
     * Lookup table whose positions drive the switches below. Positions 0 and 1 pick the two typed
     * value classes and positions 2 to 4 pick the three RDF container kinds. In parseDescription
     * any other index, including a miss, takes the default branch.
     */
    private static final StringIndex containerTypes = new StringIndex(
            "http://ns.adobe.com/xap/1.0/sType/ResourceRef#",
            "http://ns.adobe.com/xap/1.0/sType/ResourceEvent#",
            "rdf:Alt",
            "rdf:Seq",
            "rdf:Bag");

    /**
     * Root reader from the constructor; parseTree calls it once per document to get the namespace
     * state used by every later step.
     */
    private final RdfRootReader namespaceScanner;

    public RdfParser( RdfRootReader rdfRootParser) {
        if (rdfRootParser == null) {
            throw new ArgumentNullException( "rdfRootParser");
        }
        namespaceScanner = rdfRootParser;
    }

    /**
     * Appends to result, in document order, the text of each text node found directly under
     * current or inside nested rdf:li elements at any depth. Names are lower-cased before the
     * comparison, so RDF:LI also matches. Any other element is skipped together with its content.
     */
    private void writeListItems( ArrayOption result,  XmlNode current) {
        Iterator iterator = current.getChildNodes().iterator();
        try {
            while (iterator.hasNext()) {
                XmlNode child = (XmlNode) iterator.next();
                if (child.getNodeType() == 1) { // element
                    if ("rdf:li".equals(StringUtils2.toLower(child.getNodeName()))) {
                        writeListItems(result, child);
                    }
                } else if (child.getNodeType() == 3) { // text
                    result.append(child.getValueText());
                }
            }
        } finally {
            // An iterator is disposed only if it implements Disposable2; the same finally pattern
            // guards every child walk in this class.
            if (Conversions.isInstanceOf(iterator, Disposable2.class)) {
                ((Disposable2) iterator).dispose();
            }
        }
    }

     /**
      * Throws XmpStructureException when the description has no prefix. Each element child is
      * added to a schema node keyed by its prefix, so two properties with prefix dc share one
      * node. The returned list holds one node per distinct prefix, created even when none of its
      * properties yields a value.
      */
     private Traversable<RdfNode> parseDescription( RdfNamespaces readerState,  SchemaElement description) {
        if (StringUtils2.isNullOrEmpty(description.getPrefix())) {
            throw new XmpStructureException(StringUtils2.format("Invalid XMP description tag. Namespace not found. XMP: {0}", description.getNodeName()));
        }

         ObjectMap<String, RdfNode> result = new ObjectMap<String, RdfNode>();

        Iterator children = description.getChildNodes().iterator();
        try {
            while (children.hasNext()) {
                XmlNode property = (XmlNode) children.next();
                if (property.getNodeType() != 1) continue;

                 SchemaElement node = (SchemaElement) property;
                if (!"http://www.w3.org/1999/02/22-rdf-syntax-ns#".equals(node.getPrefix())) {
                    // Records the prefix and URI pair in the shared readerState, which
                    // parseProperty later queries; the state outlives this call, so later
                    // descriptions see these entries too.
                    readerState.addNamespace(node.getPrefix(), node.getNamespaceUri());
                }

                 RdfNode propertySchema;
                if (!result.containsKey(node.getPrefix())) {
                    propertySchema = SchemaFactory.createSchema(
                            NamespaceUtils.resolveNamespace(node.getNamespaceUri()),
                            node.getPrefix(),
                            false);
                    result.put(node.getPrefix(), propertySchema);
                } else {
                    propertySchema = result.get(node.getPrefix());
                }

                // Elements with content are parsed recursively. Empty elements can carry a value
                // only in attributes, so an empty element without attributes adds no property.
                if (node.getChildNodes().getCount() > 0) {
                    parseProperty(propertySchema, node, readerState);
                } else {
                    if (node.getAttributes().size() > 0) {
                         XmlElement value = null;
                         for (XmlAttribute x : (Iterable<XmlAttribute>) node.getAttributes()) {
                            // Only attributes with both a namespace URI and a prefix count; plain
                            // attributes are skipped.
                            if (StringUtils2.isNullOrEmpty(x.getNamespaceUri()) || StringUtils2.isNullOrEmpty(x.getPrefix())) {
                                continue;
                            }

                            // The first attribute whose prefix sits at index 0 or 1 creates the
                            // typed value, and later ones reuse it. Any other prefix replaces
                            // value with a fresh XmlElement, dropping attributes set before it.
                            // For example, attributes a then b with other prefixes leave only b's
                            // attribute on the stored element.
                            switch (containerTypes.indexOf(x.getPrefix())) {
                                case 0:
                                    if (value == null) {
                                        value = new ResourceRefType();
                                    }
                                    break;
                                case 1:
                                    if (value == null) {
                                        value = new ResourceEventSchema();
                                    }
                                    break;
                                default:
                                    value = new XmlElement(x.getNamespaceUri(), x.getPrefix());
                                    break;
                            }

                            value.setAttribute(x.getNodeName(), x.getValue());
                            // Each counted attribute also registers its namespace URI and prefix
                            // as a type namespace on the schema node.
                            propertySchema.addTypeNamespace(x.getNamespaceUri(), x.getPrefix());
                        }

                        if (value != null) {
                            // Stored under the full node name of the property element.
                            propertySchema.putProperty(node.getNodeName(), value);
                        }
                    }
                }
            }
        } finally {
            if (Conversions.isInstanceOf(children, Disposable2.class)) {
                ((Disposable2) children).dispose();
            }
        }


         // Flattens the prefix map into the list that parseTree iterates.
         ResizableList<RdfNode> list = new ResizableList<RdfNode>();
        ObjectMap.MapIterator entries = result.iterator();
        try {
            while (entries.hasNext()) {
                list.addItem((RdfNode) entries.next().getValue());
            }
        } finally {
            if (Conversions.isInstanceOf(entries, Disposable2.class)) {
                entries.dispose();
            }
        }

        return list;
    }

    /**
     * Copies the content of source into current, the schema node of its description. An element
     * child named rdf:Alt, rdf:Seq or rdf:Bag becomes an array option stored under source's name.
     * Any other element child is walked recursively with the same current node, so nested elements
     * add flat properties to it. A childless source stores its own text under its node name.
     */
    @SuppressWarnings("deprecation")
     private void parseProperty( RdfNode current,  XmlNode source,  RdfNamespaces readerState) {

        if (source.hasChildNodes()) {

            Iterator children = source.getChildNodes().iterator();
            try {
                while (children.hasNext()) {
                    XmlNode child = (XmlNode) children.next();
                    switch (child.getNodeType()) {
                        case 1: // element
                             ArrayOption parseType = null;
                            if ("rdf:Alt".equals(child.getNodeName()) ||
                                    "rdf:Seq".equals(child.getNodeName()) ||
                                    "rdf:Bag".equals(child.getNodeName())) {
                                // Maps the table index to the ArrayOption argument: rdf:Alt at 2
                                // gives 2, rdf:Seq at 3 gives 1, rdf:Bag at 4 gives 0.
                                switch (containerTypes.indexOf(child.getNodeName())) {
                                    case 2:
                                        parseType = new ArrayOption(2);
                                        break;
                                    case 3:
                                        parseType = new ArrayOption(1);
                                        break;
                                    case 4:
                                        parseType = new ArrayOption(0);

                                        break;
                                }
                            }

                            if (parseType != null) {
                                // The option is stored under the property's name, not the
                                // container's, and is stored before it is filled with the
                                // container's list items.
                                current.putProperty(source.getNodeName(), parseType);

                                writeListItems(parseType, child);
                            } else {
                                parseProperty(current, child, readerState);
                            }

                            break;

                        case 3: // text
                             // For a text child, the branch depends on whether source's namespace
                             // URI resolves in readerState.
                             String namespace = readerState.getNamespaceUri(source.getNamespaceUri());
                            if (namespace == null) {
                                 // Unresolved case: the value is built from source's parent
                                 // instead. It is named with current's prefix when the parent's
                                 // resolved namespace equals current's URI.
                                 XmlNode parent = source.getParentNode();
                                 String pNamespace = readerState.getNamespaceUri(parent.getNamespaceUri());
                                 String name = parent.getNodeName();
                                if (StringUtils2.equalsSafe(pNamespace, current.getUri())) {
                                    name = StringUtils2.format("{0}:{1}", current.getPrefix(), parent.getLocalName());
                                }

                                // An existing property with that name is left untouched.
                                if (!current.hasProperty(name)) {
                                     XmlElement simple = null;
                                    Iterator siblings = parent.getChildNodes().iterator();
                                    try {
                                        while (siblings.hasNext()) {
                                            XmlNode s = (XmlNode) siblings.next();
                                            if (s.getNodeType() == 1) {
                                                // The first element sibling chooses the value type
                                                // from its prefix's index in containerTypes. Every
                                                // element sibling, that one included, then sets an
                                                // attribute named after itself that holds its text.
                                                if (simple == null) {
                                                    switch (containerTypes.indexOf(s.getPrefix())) {
                                                        case 0:
                                                            simple = new ResourceRefType();
                                                            break;
                                                        case 1:
                                                            simple = new ResourceEventSchema();
                                                            break;
                                                        default:
                                                            simple = new XmlElement(s.getNamespaceUri(), s.getPrefix());
                                                            break;
                                                    }
                                                }

                                                simple.setAttribute(s.getNodeName(),
                                                        s.getTextValue());
                                            }
                                        }
                                    } finally {
                                        if (Conversions.isInstanceOf(siblings, Disposable2.class)) {
                                            ((Disposable2) siblings).dispose();
                                        }
                                    }

                                    // A value is stored only if the parent had at least one
                                    // element child.
                                    if (simple != null) {
                                        current.addTypeNamespace(simple.getPrefix(),simple.getNamespaceUri());
                                        current.putProperty(name, simple);
                                    }
                                }

                                // an unresolved namespace ends the scan of this property
                                return;
                            } else {
                                 // Resolved case: the name is source's node name, rewritten to
                                 // current's prefix plus the local name when the namespaces match.
                                 // For example, source x:title with current prefix dc gives
                                 // dc:title.
                                 String name = source.getNodeName();
                                if (StringUtils2.equalsSafe(namespace, current.getUri())) {
                                    name = StringUtils2.format("{0}:{1}", current.getPrefix(), source.getLocalName());
                                }
                                current.setProperty(name, child.getValueText());
                            }

                            break;
                    }
                }
            } finally {
                if (Conversions.isInstanceOf(children, Disposable2.class)) {
                    ((Disposable2) children).dispose();
                }
            }
        } else {
            // Childless source: its text is stored under its unmodified node name, with no prefix
            // rewriting.
            current.setProperty(source.getNodeName(), source.getTextValue());
        }
    }

    /**
     * @see XmpStructureException
     */
    @Override
    public ArithmeticDecoder parseTree( DocumentImpl xmlDocument) {
        if (xmlDocument == null) {
            throw new ArgumentNullException("xmlDocument");
        }

        // Namespaces are collected before any description is parsed, because parseDescription adds
        // to this state and parseProperty resolves against it.
        RdfNamespaces namespaces = namespaceScanner.parseRdf(xmlDocument);
        ArithmeticDecoder result = new ArithmeticDecoder();
        // Exactly one node must match rdf:RDF; zero or several throw XmpStructureException before
        // any description is read.
        XmlNodeList rdfChildren = xmlDocument.compileSelector("rdf:RDF");
        if (rdfChildren.getCount() == 0) {
            throw new XmpStructureException(StringUtils2.format("At least 1 {0} node should be provided", "rdf:RDF"));
        } else if (rdfChildren.getCount() > 1) {
            throw new XmpStructureException(StringUtils2.format("Only 1 {0} node should be provided",
                    "rdf:RDF"));
        }

         ResizableList<XmlNode> descriptionElements = new ResizableList<XmlNode>();

        // Only direct children of rdf:RDF matching rdf:Description are kept; other children are
        // ignored.
        Iterator rdfIterator = rdfChildren.getItem(0).getChildNodes().iterator();
        try {
            while (rdfIterator.hasNext()) {
                XmlNode descriptionElement = (XmlNode) rdfIterator.next();
                //check for rdf:Description
                if (StringUtils2.equalsWithComparisonSafe(descriptionElement.getNodeName(), "rdf:Description", (short) 5)) {
                    descriptionElements.addItem(descriptionElement);
                }
            }
        } finally {
            if (Conversions.isInstanceOf(rdfIterator, Disposable2.class)) {
                ((Disposable2) rdfIterator).dispose();
            }
        }

        // With no descriptions, the empty result is returned.
        if (descriptionElements.size() > 0) {
            ResizableList.Enumerator descriptions = descriptionElements.enumerator();
            try {
                while (descriptions.hasNext()) {
                    XmlNode description = (XmlNode) descriptions.next();

                     Traversable<RdfNode> parsedTypes;
                    // XmpStructureException passes through unchanged, and any other runtime
                    // failure while parsing a description is wrapped in one, so callers see a
                    // single exception type.
                    try {
                        parsedTypes = parseDescription(namespaces, Conversions.castNullable(description, SchemaElement.class));
                    } catch (XmpStructureException e) {
                        throw e;
                    } catch (RuntimeException e) {
                        throw new XmpStructureException("Could not parse rdf description", e);
                    }

                    Cursor<RdfNode> types = parsedTypes.iterator();
                    try {
                        while (types.hasNext()) {
                            RdfNode parsedXmpType = types.next();

                             RdfNode parsedNode = null;
                            // A node whose URI already exists in result is merged into the
                            // existing node, copying only the properties it lacks, so the first
                            // description wins. For example, if the first description gives
                            // dc:title A and the second gives dc:title B and dc:creator C, the
                            // result keeps title A and gains creator C.
                            if ((parsedNode = result.findByNamespace(parsedXmpType.getUri())) != null) {
                                Cursor<Entry<String, Object>> properties = parsedXmpType.iterator();
                                try {
                                    while (properties.hasNext()) {
                                        Entry<String, Object> property = properties.next();
                                        if (!parsedNode.hasProperty(property.getKey())) {
                                            parsedNode.putProperty(property.getKey(), property.getValue());
                                        }

                                    }
                                } finally {
                                    if (Conversions.isInstanceOf(properties, Disposable2.class)) {
                                        properties.dispose();
                                    }
                                }
                            } else {
                                // A namespace not yet present is added as its own node.
                                result.add(parsedXmpType);
                            }

                        }
                    } finally {
                        if (Conversions.isInstanceOf(types, Disposable2.class)) {
                            types.dispose();
                        }
                    }


                }
            } finally {
                if (Conversions.isInstanceOf(descriptions, Disposable2.class)) {
                    descriptions.dispose();
                }
            }
        }

        return result;
    }
}
