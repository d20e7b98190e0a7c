package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * The xs:selector or xs:field of an identity constraint: the XPath that picks the constrained
 * elements (selector) or the value of each of them (field).
 */
public class IdentityPath extends DocumentNodeBuilder
{
    private String xpath;

    public String getXPath()
    {
        return xpath;
    }

    public void setXPath(String value)
    {
        xpath = value;
    }

    /** Checks the path; returns the number of errors found (a missing XPath is one). */
    @Override
    int checkAttributes(ErrorReporter reporter, BackgroundModeRecord schema)
    {
        // Blank text counts as missing; the result is never more than 1.
        if (xpath == null || xpath.trim().length() == 0)
        {
            reportError(reporter, "XPath must be present");
            return 1;
        }
        return 0;
    }

    /**
     * Reads one selector or field element (elementName names which); when the reader is not on
     * one, the error is reported, the element is skipped and null is returned.
     */
    static IdentityPath parse(AbstractXmlStreamReader reader, ErrorReporter reporter, String elementName)
    {
        // Made before the element check and dropped on the wrong element.
        IdentityPath path = new IdentityPath();
        reader.moveToContent();
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getText()) || !elementName.equals(reader.getLocalName()))
        {
            ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :1: XmlSchemaXPath.Read, name=", reader.getQualifiedName()), null);
            reader.skip();
            return null;
        }
        // The location is taken before the attribute loop moves the reader.
        path.readLocation(reader);
        while (reader.nextAttribute())
        {
            // id and xpath are taken; any other attribute whose getText() is empty (xmlns aside)
            // or the XSD namespace URI is reported; the rest are kept as unhandled.
            if ("id".equals(reader.getQualifiedName()))
                path.setSystemId(reader.getNamespaceUri());
            else if ("xpath".equals(reader.getQualifiedName()))
                path.setXPath(reader.getNamespaceUri());
            else if (("".equals(reader.getText()) && !"xmlns".equals(reader.getQualifiedName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getText()))
                ParticleNode.reportError(reporter, StringUtils2.concatAll(reader.getQualifiedName(), " is not a valid attribute for ", elementName), null);
            else
                path.addUnhandledAttribute(reader);
        }
        reader.moveToContent();
        // An empty element has no children to read.
        if (reader.isEmptyElement())
            return path;
        // Only one leading annotation is taken; any other child is skipped.
        int state = 1;
        while (ParticleNode.readNextElement(reader))
        {
            // Event type 15 ends the loop; a local name other than elementName there is reported,
            // but the loop still ends.
            if (reader.getEventType() == 15)
            {
                if (!elementName.equals(reader.getLocalName()))
                    ParticleNode.reportError(reporter, StringUtils2.concatAll("Should not happen :2: XmlSchemaXPath.Read, name=", reader.getQualifiedName()), null);
                break;
            }
            if (state <= 1 && "annotation".equals(reader.getLocalName()))
            {
                SchemaAnnotation annotation = SchemaAnnotation.read(reader, reporter);
                if (annotation != null)
                    path.setLocator(annotation);
                // Set even when read returns null, so a second annotation is skipped either way.
                state = 2;
            }
            else
            {
                reader.skip();
            }
        }
        return path;
    }
}
