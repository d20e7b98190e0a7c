package app.forms;

import app.forms.runtime.core.system.ArgumentNullException;
import app.forms.runtime.core.CharsetErrors.CacheStorage.FunctionFactory.ResizableList;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.runtime.core.system.xml.DocumentImpl;
import app.forms.runtime.core.system.xml.SchemaElement;
import app.forms.runtime.core.system.xml.XmlAttribute;
import app.forms.runtime.core.system.xml.XmlNode;
import java.util.Iterator;

// / <summary>
// / Meta data used for custom schemas.
// / </summary>
public final class IntStateRecord extends PdfaFieldInfo {

	// / <summary>
	// / Creates a new instance.
	// / </summary>
	// / <param name="name">The name of the property.</param>
	// / <param name="value">The value of the property.</param>
	// / <param name="valueType">The XML Schema type of the property.</param>
	// / <param name="category">The category of the property. 0 for internal, 1 for external.</param>
	// / <param name="description">The description of the property.</param>
	public IntStateRecord(String name, String value,
			String valueType, int category, String description) {
		super(name, value, valueType, description);
		// Only the exact value 1 is written out as "external" by toXmp; any other value is written
		// as "internal".
		this.category = category;
	}

	private PdfaExtensionSchema schema;
	private final int category;

	// / <summary>
	// / Parses a collection of a custom schema properties.
	// / </summary>
	// / <param name="xmlDocument">The RDF document containing the collection of properties.</param>
	// / <returns>A list of custom schema properties.</returns>
	static ResizableList<IntStateRecord> parseProperties(XmlNode xmlDocument) {
		ResizableList<IntStateRecord> properties = new ResizableList<IntStateRecord>();

		// The root of the given node is taken as the description whose children are the property
		// items.
		XmlNode descriptionNode = xmlDocument.getFirstChild();

		if (descriptionNode == null) {
			// A missing root yields null rather than an empty list, so callers must handle both.
			return null;
		}

		// Each "li" child describes one property.
		for (Object itemObject : descriptionNode.getChildNodes()) {
			XmlNode itemNode = (XmlNode) itemObject;
			// Children with any other node name are skipped without producing a property.
			if ("li".equals(itemNode.getNodeName())) {
				String valueType = StringUtils2.EMPTY;
				int category = 0;
				String name;
				String description;
				// Fields absent from an item stay empty strings, so a property is still added with
				// empty parts.
				name = description = StringUtils2.EMPTY;

				Iterator<XmlNode> iter = itemNode.getChildNodes().iterator();

				while (iter.hasNext()) {
                      XmlNode property = iter.next();
					// <name>
					if ("name".equals(property.getNodeName())) {
						name = property.getTextContent();
					} else if ("valueType"
							.equals(property.getNodeName())) {
						valueType = property.getTextContent();
					} else if ("category"
							.equals(property.getNodeName())) {
						// Any category text other than exactly "internal", including a missing or
						// misspelled value, becomes external (1).
						category = !("internal"
								.equals(property.getTextContent())) ? 1 : 0;
					} else if ("description"
							.equals(property.getNodeName())) {
						description = property.getTextContent();
					} else {
						// The first unrecognized child ends the scan of this item; fields after it
						// are ignored, but the property is still added.
						break;
					}
				}

				// Parsed properties carry an empty value; only the schema description is read
				// here.
				properties.add4(new IntStateRecord(
						name,
						StringUtils2.EMPTY,
						valueType,
						category,
						description));
			}
		}

		return properties;
	}

    final PdfaExtensionSchema getSchema() {
        return schema;
    }

	final void setSchema(PdfaExtensionSchema value) {
        schema = value;
    }

	final ResizableList<SchemaElement> buildSchemaNodes(DocumentImpl xmlDocument) {
		ResizableList<SchemaElement> nodes = new ResizableList<SchemaElement>();

		// Do nothing if no schema is assigned yet.
		if (schema == null) {
			// An unset schema gives an empty list, not null.
			return nodes;
		}

		// Each element name is the schema prefix joined with the field name by a colon, for
		// example prefix "ex" and field "Id" give "ex:Id".
		Iterator<PdfaFieldInfo> iter = this.schema.getFields().iterator();

		while (iter.hasNext()) {
            PdfaFieldInfo item = iter.next();
			SchemaElement node = xmlDocument
					.createElementQualified(
							StringUtils2.concat(this.schema.getPrefix(), ":", item
									.getName()),
							this.schema.getNamespaceUri());
			node.setTextContent(item.getValue());
			nodes.add4(node);
		}

		return nodes;
	}

	// / <summary>
	// / Returns the complete set schemas.
	// / </summary>
	// / <param name="xmlDocument">The associated XML document.</param>
	// / <returns>The Xml elements build from the list.</returns>
	@Override
	public final ResizableList<SchemaElement> toXmp(
			DocumentImpl xmlDocument) {

		// Checked before any node is created, so a null document fails with no partial output.
		if (xmlDocument == null) {
			throw new ArgumentNullException("xmlDocument");
		}

		ResizableList<SchemaElement> nodes = new ResizableList<SchemaElement>();

		// rdf:li
		// * rdf:parseType*
		// * pdfaProperty:name*
		// * pdfaProperty:valueType*
		// * pdfaProperty:category*
		// * pdfaProperty:description*

		// <rdf:li>
		SchemaElement liNode = xmlDocument.createElementQualified(
				StringUtils2.concat(
						"rdf", ":li"),
				"http://www.w3.org/1999/02/22-rdf-syntax-ns#");

		// rdf:parseType
		XmlAttribute parseTypeAttribute = xmlDocument.createQualifiedAttribute(
				StringUtils2.concat(
						"rdf", ":parseType"),
				"http://www.w3.org/1999/02/22-rdf-syntax-ns#");
		// parseType="Resource" lets the child elements of rdf:li be read as the fields of one
		// structured value.
		parseTypeAttribute.setValue("Resource");
		liNode.getAttributes().append(parseTypeAttribute);

		// * pdfaProperty:name*
		SchemaElement nameEntryNode = xmlDocument.createElementQualified(
				StringUtils2.concat(
						"pdfaProperty", ":name"),
				"http://www.aiim.org/pdfa/ns/property#");
		nameEntryNode.setTextContent(super.getName());
		liNode.appendChild(nameEntryNode);

		// * pdfaProperty:valueType*
		SchemaElement valueTypeNode = xmlDocument.createElementQualified(
				StringUtils2.concat(
						"pdfaProperty", ":valueType"),
				"http://www.aiim.org/pdfa/ns/property#");
		valueTypeNode.setTextContent(super.getValueType());
		liNode.appendChild(valueTypeNode);

		// * pdfaProperty:category*
		SchemaElement categoryNode = xmlDocument.createElementQualified(
				StringUtils2.concat(
						"pdfaProperty", ":category"),
				"http://www.aiim.org/pdfa/ns/property#");
		// Mirrors parseProperties: 1 maps to "external", every other value to "internal".
		categoryNode.setTextContent(category == 1 ? "external"
				: "internal");
		liNode.appendChild(categoryNode);

		// * pdfaProperty:description*
		SchemaElement descriptionNode = xmlDocument.createElementQualified(
				StringUtils2.concat(
						"pdfaProperty", ":description"),
				"http://www.aiim.org/pdfa/ns/property#");
		descriptionNode.setTextContent(super.getDescription());
		liNode.appendChild(descriptionNode);

		// The result always holds exactly one rdf:li element.
		nodes.add4(liNode);

		return nodes;
	}
}
