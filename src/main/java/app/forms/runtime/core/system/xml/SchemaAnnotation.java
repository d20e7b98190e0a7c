/*
 * Reads an XML Schema annotation element from a stream reader into a node that keeps its appinfo
 * and documentation children and its id text. read checks the starting element, sorts its
 * attributes, then walks the child nodes until event 15, handing each known child to its own
 * reader. The check methods run later against a parent record; they only align this node's scope
 * with the parent's and report 0.
 */
package app.forms.runtime.core.system.xml;

import app.forms.common.runtime.interop.system.core.AppContext;
import app.forms.common.runtime.interop.system.core.StringUtils2;

public class SchemaAnnotation extends ParticleNode {
    private ParticleVector children = new ParticleVector();

    /**
     * When the reader is not on an annotation element, an error is reported, the element is
     * skipped and null comes back; an empty element returns with its attributes only.
     */
    static SchemaAnnotation read(AbstractXmlStreamReader reader, ErrorReporter loggerHandler){
        SchemaAnnotation annonation = new SchemaAnnotation();
        reader.moveToContent();
        if( "http://www.w3.org/2001/XMLSchema".equals(reader.getText())
                && "annotation".equals(reader.getLocalName()))
        {
            annonation.readLocation(reader);
            // The id attribute supplies the text; attributes with empty text other than xmlns, or
            // whose text is the schema namespace, are reported as invalid, and all the rest are
            // kept as unhandled.
            while(reader.nextAttribute()){
                if ("id".equals(reader.getQualifiedName()))
                    annonation.setText(reader.getNamespaceUri());
                else if(("".equals(reader.getText()) && !"xmlns".equals(reader.getQualifiedName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getText()))
                    ParticleNode.reportError(loggerHandler, StringUtils2.concatAll(reader.getQualifiedName(), " is not a valid attribute for annotation"), null);
                else
                    annonation.addUnhandledAttribute(reader);
            }
            reader.moveToContent();
            if(reader.isEmptyElement()){
                return annonation;
            }
            // set when a child reader has already moved to the next node
            boolean isAdvanced = false;
            while(!reader.atEndOfInput()){
                // Skipping next in that case keeps the node a child reader stopped on from being
                // passed over.
                if(isAdvanced) isAdvanced = false;
                else reader.next();
                // Any event other than 15 is a child: appinfo and documentation are parsed and
                // kept unless the result is null, and any other element is skipped whole.
                if(reader.getEventType() != 15){
                    ParticleNode pn;
                    if("appinfo".equals(reader.getLocalName())){
                        // A one-element array lets the child reader report back whether it
                        // advanced.
                        boolean[] advanced = {isAdvanced};
                        pn = SchemaAppInfo.read(reader, loggerHandler, advanced);
                        isAdvanced = advanced[0];
                        if(null == pn) continue;
                    }else{
                        if(!"documentation".equals(reader.getLocalName())){
                            reader.skip();
                            continue;
                        }
                        boolean[] advanced = {isAdvanced};
                        pn = SchemaDocumentation.parse(reader, loggerHandler, advanced);
                        isAdvanced = advanced[0];
                        if(null == pn) continue;
                    }
                    annonation.children.add(pn);
                    continue;
                }
                // Event 15 ends the loop; a local name other than annotation is reported but still
                // ends reading.
                if(!StringUtils2.equalsSafe(reader.getLocalName(), "annotation"))
                    ParticleNode.reportError(loggerHandler, StringUtils2.concatAll("Should not happen :2: XmlSchemaAnnotation.Read, name=" , reader.getQualifiedName(), ",expected=", "annotation"), null);
                break;
            }
            return annonation;
        }
        ParticleNode.reportError(loggerHandler, StringUtils2.concatAll("Should not happen :1: XmlSchemaAnnotation.Read, name=" , reader.getQualifiedName()), null);
        reader.skip();
        return null;
    }

    @Override
    final int checkAttributes(ErrorReporter loggerHandler, BackgroundModeRecord parent) {
        // The parent's scope is copied in only when the two differ.
        if(AppContext.areEqual(scope, parent.scope))
            return 0;
        setScope(parent.scope.copy());
        return 0;

    }

    @Override
    final int checkChildren(ErrorReporter loggerHandler, BackgroundModeRecord parent) {
        return 0;
    }

    private String text;
    public void setText(String text){
        this.text = text;
    }
}
