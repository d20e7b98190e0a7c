/*
 * Walks an AbstractXmlStreamReader and turns each reader event into a call on an abstract handle
 * method, which subclasses implement to produce output. readNode is the entry point. On a reader
 * in state 0 it advances and keeps reading nodes until input ends. Otherwise it dispatches the
 * current event by its numeric type, recurses into element children by depth, and advances the
 * reader past what it handled. readDocumentType, readEntity and readText feed values straight to
 * the handlers without a reader, and dispose calls closeOutput.
 */
package app.forms.runtime.core.system.xml;

import app.forms.imaging.core.BitFlags;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentException;
import app.forms.core.internal.platform.compat.system.schema.LocatedSchemaException;
import app.forms.common.runtime.interop.system.core.Disposable2;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public abstract class AbstractPullEventWriter implements Disposable2
{

    protected AbstractPullEventWriter()
    {
    }

    public abstract void handleAttributeValue(String namespaceUri);

    public abstract void handleComment(String value);

    public abstract void handleCdata(String qualifiedName);

    public abstract void handleDeclaration(String namespaceUri);

    public abstract void handleStartElement(String p, String ln, String p1);

    public abstract void handleDoctype(String rootName, String publicId, String systemId,
                         String internalDtd);

    public abstract void handleText(String qualifiedName, String namespaceUri);

    public abstract void handleProcessingInstruction(String namespaceUri);

    public abstract void handleStart(String p, String ln, String namespaceUri);

    public abstract void handleEntityReference(String s);

    public abstract void handleElementStart(String namespaceUri);

    public abstract void handleEndOfStream();

    public abstract void handleElementEnd();

    public abstract void closeOutput();

    @Override
    public void dispose()
    {
        // Disposing the writer closes its output through the subclass's closeOutput.
        closeOutput();
    }

    public abstract void endDocument();


    // Writes the reader's current attribute, including its value parts; skipped unless forced
    // or the reader does not report it as validating.
    private void readElement(AbstractXmlStreamReader reader,boolean forward)
    {
        if(forward||!reader.isValidating())
        {
            handleStart(reader.getPrefix(),reader.getLocalName(),reader.getText());
            // While hasNextToken holds, the current event type is dispatched: type 3 goes to
            // handleAttributeValue, type 5 to handleComment, and other types are ignored.
            while (reader.hasNextToken())
            {
                switch (reader.getEventType())
                {
                    case 3:
                        handleAttributeValue(reader.getNamespaceUri());
                        break;
                    case 5:
                        handleComment(reader.getQualifiedName());
                        break;
                }
            }
            // Each handleStart call, here and in readDocumentType, is followed by endDocument.
            endDocument();
        }
    }

    public void readNode(AbstractXmlStreamReader reader, 
                         boolean forward)
    {
        // A null reader is rejected with ArgumentException before any handler runs.
        if (reader == null)
            throw new ArgumentException();
        // In state 0 the reader is advanced first, and readNode repeats until atEndOfInput; the
        // method returns without its trailing next because each inner call advances the reader
        // itself.
        if (reader.getState() == 0)
        {
            reader.next();
            do
                readNode(reader, forward);
            while (!reader.atEndOfInput());
            return;
        }
        else
            switch (reader.getEventType())
            {
                case 1:
                    handleStartElement(reader.getPrefix(), reader.getLocalName(), reader.getText());
                    if (reader.hasAttributes())
                    {
                        // Each attribute is selected by index and written through readElement,
                        // then moveToContent is called before the element's emptiness and depth
                        // are checked.
                        for (int i = 0; i < reader.getAttributeCount(); ++i)
                        {
                            reader.moveToAttribute(i);
                            readElement(reader, forward);
                        }
                        reader.moveToContent();
                    }
                    // An empty element gets handleEndOfStream and skips handleElementEnd, so
                    // either path makes exactly one closing call.
                    if (reader.isEmptyElement())
                    {
                        handleEndOfStream();
                        break;
                    }
                    else
                    {
                        // The element's depth is kept so that children are read, each call
                        // advancing the reader, until the reader is back at that depth or
                        // shallower; an immediate type 15 event means there are no children to
                        // read.
                        int depth = reader.getNodeDepth();
                        reader.next();
                        if (reader.getEventType() != 15)
                        {
                            do
                            {
                                readNode(reader, forward);
                            }
                            while (depth < reader.getNodeDepth());
                        }
                    }
                    handleElementEnd();
                    break;
                case 13:
                case 14:
                    handleDeclaration(reader.getNamespaceUri());
                    break;
                case 15:
                    handleElementEnd();
                    break;
                case 4:
                    handleEntityReference(reader.getNamespaceUri());
                    break;
                case 5:
                    handleComment(reader.getQualifiedName());
                    break;
                case 10:
                    handleDoctype(
                            reader.getQualifiedName(), 
                            reader.getAttributeValue("PUBLIC"), 
                            reader.getAttributeValue("SYSTEM"), 
                            reader.getNamespaceUri());
                    break;
                // Type 2 returns without advancing the reader.
                case 2:
                    return;
                case 0:
                case 16:
                    break;
                case 3:
                    handleAttributeValue(reader.getNamespaceUri());
                    break;
                // Any type without a case raises LocatedSchemaException naming the node and the
                // type's name as looked up in IntegerTypeRegistration.
                default:
                    throw new LocatedSchemaException(StringUtils2.concatAll("Unexpected node ",
                            reader.getQualifiedName(), " of type ",
                            BitFlags.nameOf(IntegerTypeRegistration.class, reader.getEventType())));
                case 8:
                    handleElementStart(reader.getNamespaceUri());
                    break;
                case 7:
                case 17:
                    handleText(reader.getQualifiedName(), reader.getNamespaceUri());
                    break;
            }
        // Except for type 2 and the state-0 path, every event ends by moving the reader on, which
        // is what lets the depth loop above make progress.
        reader.next();
    }

    public void readDocumentType(String name, String publicId,
                                 String systemId, String entities)
    {
        handleStart(name, publicId, systemId);
        // The entities value is passed on only when it is non-null and non-empty.
        if (entities != null && entities.length() > 0)
            handleAttributeValue(entities);
        endDocument();
    }

    public void readEntity(String name, String entity)
    {
        // Uses an empty name, the entity name in the publicId position and a null systemId.
        readDocumentType("", name, (String) null, entity);
    }

    public void readText(String value)
    {
        // The value goes in the local-name position, with a null prefix and a null third argument.
        handleStartElement(null, value,null);
    }
}
