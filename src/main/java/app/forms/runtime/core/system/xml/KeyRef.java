/*
 * Reads a keyref identity constraint from a schema stream and then checks it in two passes. The
 * static parse walks the element's attributes and child elements to fill in the refer name,
 * selector and fields. Later, checkAttributes checks that refer is present and well formed. After
 * that, checkChildren looks the refer name up among the schema's named identities and binds the
 * target only if it fits. Both checks add to the inherited errorCount and return it.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import lib.shared.core.runtime.port.system.xml.XmlChars;

public class KeyRef extends IdentityConstraint
{

    /**
     * Returns null only when the reader is not on a keyref in the schema namespace. Any other
     * problem is reported through errorReporter and parsing goes on, so a partly filled KeyRef may
     * still come back.
     */
    static KeyRef parse(AbstractXmlStreamReader reader, ErrorReporter errorReporter)
    {
        KeyRef xsKeyref = new KeyRef();
        reader.moveToContent();
        // Here getText() is compared with the schema namespace and getLocalName() with the element
        // name. Any other element is skipped whole so the caller's reader stays in step.
        if (!("http://www.w3.org/2001/XMLSchema".equals(reader.getText())) || (!("keyref".equals(reader.getLocalName()))))
        {
            ParticleNode.reportError(errorReporter, StringUtils2.concatAll("Should not happen :1: XmlSchemaKeyref.Read, name=", reader.getQualifiedName()), null);
            reader.skip();
            return null;
        }
        xsKeyref.readLocation(reader);

        while (reader.nextAttribute())
        {
            // In this attribute loop, getNamespaceUri() supplies each attribute's value.
            if ("id".equals(reader.getQualifiedName()))
            {
                xsKeyref.setSystemId(reader.getNamespaceUri());
                continue;
            }
            if ("name".equals(reader.getQualifiedName()))
            {
                xsKeyref.setName(reader.getNamespaceUri());
                continue;
            }

            if ("refer".equals(reader.getQualifiedName()))
            {
                // A one-element array carries any parse exception back out of readQName, so it
                // can be reported with the bad value.
                ManagedException[] exception = new ManagedException[1];
                exception[0] = null;
                xsKeyref.refer = SchemaHelper.readQName(reader, exception);
                if (exception[0] != null)
                    ParticleNode.reportError(errorReporter, StringUtils2.concatAll(reader.getNamespaceUri(), " is not a valid value for refer attribute"), exception[0]);
                continue;
            }
            // Unknown attributes with no namespace, except xmlns, or in the schema namespace are
            // errors; attributes in other namespaces are kept.
            if ((("".equals(reader.getText())) && ((!("xmlns".equals(reader.getQualifiedName()))))) || ("http://www.w3.org/2001/XMLSchema".equals(reader.getText())))
            {
                ParticleNode.reportError(errorReporter, StringUtils2.concatAll(reader.getQualifiedName(), " is not a valid attribute for keyref"), null);
                continue;
            }
            xsKeyref.addUnhandledAttribute(reader);
        }
        reader.moveToContent();
        // An empty element has no children to read, so the object returns with only its attributes
        // set.
        if (reader.isEmptyElement())
            return xsKeyref;
        // The value of state enforces child order: 1 allows annotation, selector or field; 2
        // (after annotation) allows selector or field; 3 (after any selector or field) allows only
        // field. For annotation, selector, field, field, state goes 1, 2, 3, 3, 3. A second
        // selector, or an annotation after a selector, finds no branch and is skipped.
        int state = 1;
        while (ParticleNode.readNextElement(reader))
        {
            if (reader.getEventType() != 15)
            {

                if (state <= 1 && "annotation".equals(reader.getLocalName()))
                {
                    SchemaAnnotation annotation = SchemaAnnotation.read(reader, errorReporter);
                    if (annotation != null)
                        xsKeyref.setLocator(annotation);
                    state = 2;
                    continue;
                }
                if (state <= 2 && "selector".equals(reader.getLocalName()))
                {
                    IdentityPath selector = IdentityPath.parse(reader, errorReporter, "selector");
                    if (selector != null)
                        xsKeyref.setSelector(selector);

                } else if (state <= 3 && "field".equals(reader.getLocalName()))
                {
                    // A field that comes before any selector is reported, but it is still parsed
                    // and added below.
                    if (xsKeyref.getSelector() == null)
                        ParticleNode.reportError(errorReporter, "selector must be defined before field declarations", null);
                    IdentityPath field = IdentityPath.parse(reader, errorReporter, "field");
                    if (field != null)
                        xsKeyref.getFields().add(field);
                } else
                {
                    reader.skip();
                    continue;
                }

                state = 3;
                continue;
            }
            // Any event of type 15 ends the loop. If its local name is not keyref, it is reported
            // before stopping.
            if (!("keyref".equals(reader.getLocalName())))
                ParticleNode.reportError(errorReporter, StringUtils2.concatAll("Should not happen :2: XmlSchemaKeyref.Read, name=", reader.getQualifiedName()), null);
            break;
        }
        return xsKeyref;
    }

    @Override
    final int checkAttributes(ErrorReporter errorReporter, BackgroundModeRecord aValidationEventHandler)
    {
        super.checkAttributes(errorReporter, aValidationEventHandler);
        if (refer == null || refer.isEmpty())
            error(errorReporter, "refer must be present");
        else if (!XmlChars.isNCName(refer.getLocalPart()))
            error(errorReporter, "Refer is not a valid XmlQualifiedName");
        return this.errorCount;
    }

    public QName getRefer()
    {
        return refer;
    }
    final IdentityConstraint getTarget()
    {
        return target;
    }

    @Override
    final int checkChildren(ErrorReporter errorReporter, BackgroundModeRecord aValidationEventHandler)
    {
        IdentityConstraint x = null;
        String msg = "";
        // The refer name is looked up among all constraints of the schema; a match that is not an
        // IdentityConstraint is treated as not found.
        ParticleNode getTarget = aValidationEventHandler.getNamedIdentities().get(getRefer());
        if (getTarget instanceof IdentityConstraint)
            x = (IdentityConstraint)getTarget;
        else
            x = null;
        if (x == null)
        {
            msg = "Target key was not found.";
            error(errorReporter, msg);
        } else if (x instanceof KeyRef)
        {
            msg = "Target identity constraint was keyref.";
            error(errorReporter, msg);
        } else if (x.getFields().size() != getFields().size())
        {
            msg = "Target identity constraint has different number of fields.";
            error(errorReporter, msg);
        } else
        {
            target = x;
        }
        return errorCount;
    }

    /**
     * Starts as QName.EMPTY rather than null, so a keyref with no refer attribute is caught by the
     * isEmpty test in checkAttributes.
     */
    private QName refer = QName.EMPTY;
    /**
     * Set only by checkChildren on success; until then getTarget returns null.
     */
    private IdentityConstraint target;
}
