/*
 * Reads a schema documentation element: its source and xml:lang attributes plus its content as a
 * list of nodes. The content is parsed into a scratch DocumentImpl. The child nodes of the first
 * node parsed there are copied into an array, and a flag array tells the caller what kind of
 * reader event follows.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SchemaDocumentation extends ParticleNode

{

   /**
    * gotAnnotationChild is a one-element out-parameter, cleared on entry. Unlike keyref, every
    * other attribute is reported whatever its namespace.
    */
   static SchemaDocumentation parse(AbstractXmlStreamReader reader,ErrorReporter errorReporter, boolean[] gotAnnotationChild)
    {
        gotAnnotationChild[0] = false;
        SchemaDocumentation doc = new SchemaDocumentation();
        reader.moveToContent();
        if (!("http://www.w3.org/2001/XMLSchema".equals(reader.getText())) || (!("documentation".equals(reader.getLocalName()))))
        {
            ParticleNode.reportError(errorReporter,StringUtils2.concatAll("Should not happen :1: XmlSchemaDocumentation.Read, name=", reader.getQualifiedName()), null);
            reader.skip();
            return null;
        }
        doc.readLocation(reader);

        while (reader.nextAttribute())
        {
            if ("source".equals(reader.getQualifiedName()))
            {
                doc.source = reader.getNamespaceUri();
                continue;
            }
            if ("xml:lang".equals(reader.getQualifiedName()))
            {
                doc.language = reader.getNamespaceUri();
                continue;
            }
            ParticleNode.reportError(errorReporter,StringUtils2.concatAll(reader.getQualifiedName(), " is not a valid attribute for documentation"), null);
        }
        reader.moveToContent();
        // An empty element gets a zero-length array. When the parsed content has no first node or
        // no child list, children stays null instead.
        if (reader.isEmptyElement())
        {
            doc.setChildren(new XmlNode[0]);
            return doc;
        }
        // Only one node is parsed, the element itself. Its child nodes then become this
        // documentation's children.
        DocumentImpl document = new DocumentImpl();
        XmlNode n = document.parseNextNode(reader);
        document.appendChild(n);
        XmlNode doc2 = document.getFirstChild();

        if ((doc2 != null) && (doc2.getChildNodes() != null))
        {
            doc.setChildren(new XmlNode[doc2.getChildNodes().getCount()]);
            for (int i = 0; i < doc2.getChildNodes().getCount(); i++)
            {
                doc.getChildren()[i] = doc2.getChildNodes().getItem(i);
            }

        }

        // The out-flag is set when the reader ends on event type 1 or 15.
        if ((reader.getEventType() == 1) || (reader.getEventType() == 15))
            gotAnnotationChild[0] = true;
        return doc;
    }

    public void setChildren(XmlNode[] value)
    {
        children = value;
    }

    public XmlNode[] getChildren()
    {
        return children;
    }

    private String source;
    private String language;
    private XmlNode children[];
}
