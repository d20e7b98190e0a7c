/*
 * Holds one PDF/A extension schema description (prefix, namespace URI and an optional schema name)
 * and converts between it and XMP XML. parse reads the values from a node's leading children, and
 * buildXmpProperties writes them back as elements in the pdfaSchema namespace. Fields are final,
 * so an instance never changes after construction, and the constructor's checks apply to parsed
 * nodes too.
 */
package app.forms;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.xml.XmlNode;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;

public class PdfaSchemaDescriptor {
  private final String prefix;
  private final String namespaceURI;
  private final String schema;

  /**
   * Prefix and namespaceURI must be non-null and non-empty, or ArgumentOutOfRangeException2 is
   * thrown. Schema is not checked and may be null.
   */
  public PdfaSchemaDescriptor(String prefix, String namespaceURI, String schema) {
    if (StringUtils2.isNullOrEmpty(prefix)) {
      throw new ArgumentOutOfRangeException2("prefix");
    }

    if (StringUtils2.isNullOrEmpty(namespaceURI)) {
      throw new ArgumentOutOfRangeException2("namespaceURI");
    }

    this.prefix = prefix;
    this.namespaceURI = namespaceURI;
    this.schema = schema;
  }

  // Reads the leading schema, namespaceURI and prefix children, stopping at the first other child.
  static PdfaSchemaDescriptor parse(XmlNode node) {
    String prefix = StringUtils2.EMPTY;
    String schema = prefix;
    String namespaceURI = schema;

    // A repeated child overwrites the earlier value, and anything after an unknown child is
    // ignored. For example, children schema, note, prefix yield no prefix.
    for (Object childObject : node.getChildNodes()) {
      XmlNode child = (XmlNode) childObject;
      if ("schema".equals(child.getNodeName())) {
        schema = child.getTextContent();
      } else if ("namespaceURI".equals(child.getNodeName())) {
        namespaceURI = child.getTextContent();
      } else if ("prefix".equals(child.getNodeName())) {
        prefix = child.getTextContent();
      } else {
        break;
      }
    }

    // Goes through the constructor, so its argument checks apply to parsed values as well.
    return new PdfaSchemaDescriptor(prefix, namespaceURI, schema);
  }

  public ResizableList<SchemaElement> buildXmpProperties(DocumentImpl xmlDocument) {
    if (xmlDocument == null) {
      throw new ArgumentNullException("xmlDocument");
    }

    ResizableList<SchemaElement> properties = new ResizableList<>();
    // The schema element is written only when schema has text. The namespaceURI and prefix
    // elements follow unconditionally, so the list holds two or three elements in that fixed
    // order.
    if (!StringUtils2.isNullOrEmpty(this.schema)) {
      // The qualified name is built as pdfaSchema:schema and bound to the PDF/A schema namespace.
      // The next two elements use the same pattern.
      SchemaElement schemaNode = xmlDocument.createElementQualified(StringUtils2.concat("pdfaSchema", ":schema"), "http://www.aiim.org/pdfa/ns/schema#");
      schemaNode.setTextContent(this.schema);
      properties.add4(schemaNode);
    }

    SchemaElement namespaceNode = xmlDocument.createElementQualified(StringUtils2.concat("pdfaSchema", ":namespaceURI"), "http://www.aiim.org/pdfa/ns/schema#");
    namespaceNode.setTextContent(this.namespaceURI);
    properties.add4(namespaceNode);
    SchemaElement prefixNode = xmlDocument.createElementQualified(StringUtils2.concat("pdfaSchema", ":prefix"), "http://www.aiim.org/pdfa/ns/schema#");
    prefixNode.setTextContent(this.prefix);
    properties.add4(prefixNode);
    return properties;
  }

  public String getNamespaceURI() {
    return this.namespaceURI;
  }

  public String getPrefix() {
    return this.prefix;
  }
}
