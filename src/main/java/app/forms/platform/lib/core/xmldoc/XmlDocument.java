/*
 * Parses XML text with the JDK DOM parser and copies the document element into an XmlElement tree,
 * whose tag, attributes, text and child elements are filled by the recursive convert. load
 * replaces the root on success and leaves it as it was on failure. getRootElement is null until a
 * load succeeds.
 */
package app.forms.platform.lib.core.xmldoc;

import lib.graphics.core.runtime.drawing.base.xml.XmlElement;

import java.io.StringReader;

import javax.xml.parsers.DocumentBuilderFactory;

import org.w3c.dom.Element;
import org.w3c.dom.NamedNodeMap;
import org.w3c.dom.Node;
import org.w3c.dom.NodeList;
import org.xml.sax.InputSource;

/**
 * A small XML document: load parses the text into a tree of XmlElement (tag, attributes, text and
 * child elements), and getRootElement gives its document element.
 */
public class XmlDocument {
    private XmlElement rootElement;

    public XmlDocument() {
    }

    public void load(String xml) {
        try {
            DocumentBuilderFactory factory = DocumentBuilderFactory.newInstance();
            // References to DTD-declared entities stay as reference nodes, which convert neither
            // reads nor descends into, so their text is left out.
            factory.setExpandEntityReferences(false);
            Element root = factory.newDocumentBuilder().parse(new InputSource(new StringReader(xml))).getDocumentElement();
            rootElement = convert(root);
        } catch (Exception e) {
            // Every failure, including a null xml (StringReader throws) and malformed text, is
            // reported as IllegalArgumentException with the cause kept.
            throw new IllegalArgumentException("Invalid XML document", e);
        }
    }

    public XmlElement getRootElement() {
        return rootElement;
    }

    private static XmlElement convert(Element element) {
        XmlElement result = new XmlElement(element.getTagName());
        NamedNodeMap attributes = element.getAttributes();
        for (int i = 0; i < attributes.getLength(); i++) {
            Node attribute = attributes.item(i);
            result.addAttribute(attribute.getNodeName(), attribute.getNodeValue());
        }
        StringBuilder text = new StringBuilder();
        NodeList children = element.getChildNodes();
        for (int i = 0; i < children.getLength(); i++) {
            Node child = children.item(i);
            if (child.getNodeType() == Node.ELEMENT_NODE) {
                result.addChild(convert((Element) child));
            } else if (child.getNodeType() == Node.TEXT_NODE || child.getNodeType() == Node.CDATA_SECTION_NODE) {
                text.append(child.getNodeValue());
            }
        }
        // Text is joined across child elements and kept untrimmed, but only set when it is not all
        // whitespace: "<a> x <b/> y</a>" gives " x  y", "<a> <b/> </a>" gives none.
        if (text.toString().trim().length() > 0) {
            result.setText(text.toString());
        }
        return result;
    }
}
