package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An xs:appinfo element of a schema annotation: its source attribute and its content, kept as
 * DOM nodes (the markup) for the application that reads it.
 */
public class SchemaAppInfo extends ParticleNode
{
    private String source;
    private XmlNode[] markup;

    /**
     * Reads an xs:appinfo element. advanced is an out parameter of length one: it is set when the
     * reader already stands on the next element or end tag after the content.
     */
    static SchemaAppInfo read(AbstractXmlStreamReader reader, ErrorReporter errorReporter, boolean[] advanced)
    {
        // Cleared first, so an early return never leaves a stale true from the caller.
        advanced[0] = false;
        SchemaAppInfo appInfo = new SchemaAppInfo();
        reader.moveToContent();
        // The namespace URI of the reader's node is its getText.
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getText()) || !"appinfo".equals(reader.getLocalName()))
        {
            ParticleNode.reportError(errorReporter, StringUtils2.concatAll("Should not happen :1: XmlSchemaAppInfo.Read, name=", reader.getQualifiedName()), null);
            // The foreign element is skipped so the reader still moves past it when null is
            // returned.
            reader.skip();
            return null;
        }
        appInfo.readLocation(reader);
        while (reader.nextAttribute())
        {
            if ("source".equals(reader.getQualifiedName()))
                appInfo.source = reader.getNamespaceUri();
            else
                ParticleNode.reportError(errorReporter, StringUtils2.concatAll(reader.getQualifiedName(), " is not a valid attribute for appinfo"), null);
        }
        reader.moveToContent();
        // An empty element has no content, so markup stays null rather than an empty array.
        if (reader.isEmptyElement())
            return appInfo;
        // The element is read into a scratch document; the child nodes of that element are the
        // markup.
        DocumentImpl document = new DocumentImpl();
        document.appendChild(document.parseNextNode(reader));
        XmlNode root = document.getFirstChild();
        // With no parsed root, markup stays null.
        if (root != null)
        {
            XmlNodeList children = root.getChildNodes();
            appInfo.markup = new XmlNode[children.getCount()];
            for (int i = 0; i < children.getCount(); i++)
                appInfo.markup[i] = children.getItem(i);
        }
        // These event types mean the reader already stands on the next node, so the caller must
        // not advance again.
        if (reader.getEventType() == 1 || reader.getEventType() == 15)
            advanced[0] = true;
        return appInfo;
    }

    public String getSource()
    {
        return source;
    }

    public XmlNode[] getMarkup()
    {
        return markup;
    }
}
