package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.ManagedException;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class KeyRef extends IdentityConstraint
{

    /**
     * Reads a keyref element. Unknown elements are reported and skipped, and null is returned.
     */
    static KeyRef parse(ValidationSession reader, ErrorReporter errorReporter)
    {
        KeyRef xsKeyref = new KeyRef();
        reader.nextElement();
        if (!("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace())) || (!("keyref".equals(reader.getLocalName()))))
        {
            ParticleNode.report(errorReporter, StringUtils2.concatAll("Should not happen :1: XmlSchemaKeyref.Read, name=", reader.getAttributeName()), null);
            reader.skipCurrent();
            return null;
        }
        xsKeyref.setId(reader.getId());
        xsKeyref.setBaseUri(reader.getBaseUri());
        xsKeyref.setPrefix(reader.getPrefix());

        while (reader.hasNextAttribute())
        {
            if ("id".equals(reader.getAttributeName()))
            {
                xsKeyref.setIdValue(reader.getAttributeValue());
                continue;
            }
            if ("name".equals(reader.getAttributeName()))
            {
                xsKeyref.setNameValue(reader.getAttributeValue());
                continue;
            }

            if ("refer".equals(reader.getAttributeName()))
            {
                // A one-element array carries any parse exception back out of parseRefer, so it
                // can be reported with the bad value.
                ManagedException[] exception = new ManagedException[1];
                exception[0] = null;
                xsKeyref.refer = IdentityHelper.parseRefer(reader, exception);
                if (exception[0] != null)
                    ParticleNode.report(errorReporter, StringUtils2.concatAll(reader.getAttributeValue(), " is not a valid value for refer attribute"), exception[0]);
                continue;
            }
            // Unknown attributes with no namespace, except xmlns, or in the schema namespace are
            // errors; attributes in other namespaces go to parseCommon.
            if ((("".equals(reader.getNamespace())) && ((!("xmlns".equals(reader.getAttributeName()))))) || ("http://www.w3.org/2001/XMLSchema".equals(reader.getNamespace())))
            {
                ParticleNode.report(errorReporter, StringUtils2.concatAll(reader.getAttributeName(), " is not a valid attribute for keyref"), null);
                continue;
            }
            IdentityHelper.parseCommon(reader, xsKeyref);
        }
        reader.nextElement();
        if (reader.isEndOfElement())
            return xsKeyref;
        // State enforces child order: an annotation is only accepted first (state 1 or less), then
        // selector and fields. Out-of-order children are skipped.
        int state = 1;
        while (reader.hasNextChild())
        {
            if (reader.getEventType() != 15)
            {

                if (state <= 1 && "annotation".equals(reader.getLocalName()))
                {
                    SchemaAnnotation annotation = SchemaAnnotation.read(reader, errorReporter);
                    if (annotation != null)
                        xsKeyref.setAnnotation(annotation);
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
                    // A field seen before any selector is reported but still added.
                    if (xsKeyref.getSelector() == null)
                        ParticleNode.report(errorReporter, "selector must be defined before field declarations", null);
                    IdentityPath field = IdentityPath.parse(reader, errorReporter, "field");
                    if (field != null)
                        xsKeyref.getFields().add(field);
                } else
                {
                    reader.skipElement();
                    continue;
                }

                state = 3;
                continue;
            }
            // Event 15 is the end tag; an end tag for anything other than keyref is reported
            // before the loop ends.
            if (!("keyref".equals(reader.getLocalName())))
                ParticleNode.report(errorReporter, StringUtils2.concatAll("Should not happen :2: XmlSchemaKeyref.Read, name=", reader.getAttributeName()), null);
            break;
        }
        return xsKeyref;
    }

    @Override
    final int checkAttributes(ErrorReporter errorReporter, SchemaModel aValidationEventHandler)
    {
        super.checkAttributes(errorReporter, aValidationEventHandler);
        // Both a null refer and an empty one count as missing.
        if (refer == null || refer.isEmpty())
            reportError(errorReporter, "refer must be present");
        else
            IdentityHelper.checkRefer();
        return this.resultOk;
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
    final int checkChildren(ErrorReporter errorReporter,SchemaModel aValidationEventHandler)
    {
        IdentityConstraint x = null;
        String msg = "";
        // The refer name is looked up among all constraints of the model; a match that is not an
        // IdentityConstraint is treated as not found.
        ParticleNode getTarget = aValidationEventHandler.getElements().getConstraint(getRefer());
        if (getTarget instanceof IdentityConstraint)
            x = (IdentityConstraint)getTarget;
        else
            x = null;
        if (x == null)
        {
            msg = "Target key was not found.";
            reportError(errorReporter, msg);
        } else if (x instanceof KeyRef)
        {
            msg = "Target identity constraint was keyref.";
            reportError(errorReporter, msg);
        } else if (x.getFields().size() != getFields().size())
        {
            msg = "Target identity constraint has different number of fields.";
            reportError(errorReporter, msg);
        } else
        {
            // target is only set when every check passes.
            target = x;
        }
        return resultOk;
    }



    private QName refer = QName.EMPTY;
    private IdentityConstraint target;
}
