package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An xs:anyAttribute wildcard: attributes of the namespaces it names (its namespace attribute,
 * as for xs:any) are allowed, checked as processContents says (1 skip, 2 lax, 3 strict).
 */
final class PdfObject extends Term {
    private String namespace;
    /**
     * Strict (3) until a valid processContents attribute says otherwise.
     */
    private int processContents = 3;

    /** The namespace attribute as written; null means "##any". */
    String getNamespace() {
        return namespace;
    }

    int getProcessContents() {
        return processContents;
    }

    /**
     * Reads the xs:anyAttribute element the reader is on (namespace, processContents, id, an
     * annotation). Gives null, after reporting and skipping it, for another element.
     */
    static PdfObject read(XmlReader reader, AnimationRenderer handler) {
        reader.moveToElement();
        // Anything but anyAttribute in the schema namespace is reported and skipped, so the caller
        // can go on with the next element.
        if (!ModelGroup.XSD_NAMESPACE.equals(reader.getNamespaceUri()) || !"anyAttribute".equals(reader.getLocalName())) {
            Node2.process(handler, StringUtils2.concat("Should not happen :1: XmlSchemaAnyAttribute.Read, name=", reader.getName()), null);
            reader.skip();
            return null;
        }
        PdfObject any = new PdfObject();
        any.setLabel(reader.getBaseUri());
        any.setKind(reader.getLineNumber());
        any.setPosition(reader.getLinePosition());
        while (reader.moveToNextAttribute()) {
            String attr = reader.getName();
            if ("id".equals(attr)) {
                any.setId(reader.getValue());
            } else if ("namespace".equals(attr)) {
                any.namespace = reader.getValue();
            } else if ("processContents".equals(attr)) {
                String value = reader.getValue().trim();
                // Only the exact words skip, lax and strict are valid after trimming. Any other
                // value is reported, and the previous setting is kept.
                int process = "skip".equals(value) ? 1 : "lax".equals(value) ? 2 : "strict".equals(value) ? 3 : 0;
                if (process == 0) {
                    Node2.process(handler, StringUtils2.concat(value, " is not a valid value for processContents"), null);
                } else {
                    any.processContents = process;
                }
            } else {
                // Every other attribute is left to ModelGroup.reportOrKeep.
                ModelGroup.reportOrKeep(any, "anyAttribute", reader, handler);
            }
        }
        // Reading attributes moved the reader off the element, so it goes back first. An empty
        // element has no content to read.
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            return any;
        }
        while (reader.readNextElement()) {
            // Node type 15 ends the loop; otherwise the loop ends only when no element is left.
            if (reader.getNodeType() == 15) {
                break;
            }
            if ("annotation".equals(reader.getLocalName())) {
                EmfPlusFillCodec annotation = EmfPlusFillCodec.read(reader, handler);
                if (annotation != null) {
                    // A later annotation replaces an earlier one, and a null result is never
                    // stored.
                    any.setAnnotation(annotation);
                }
            } else {
                // Any child other than an annotation is reported through the reader, and the loop
                // goes on.
                reader.reportInvalidElement();
            }
        }
        return any;
    }

    /** "##any" and "##other" stand alone, not in a list; registers the id. Gives the number of errors. */
    int computeTotalLength(AnimationRenderer handler, XmlSchema schema) {
        int errors = 0;
        if (namespace != null) {
            // Splits on runs of XML white space, so "##any ##other" gives two tokens. A single
            // "##any" gives one token and is allowed.
            String[] tokens = namespace.trim().split("[ \t\r\n]+");
            for (String token : tokens) {
                // The loop stops at the first offending token, so this check adds at most one
                // error.
                if (tokens.length > 1 && ("##any".equals(token) || "##other".equals(token))) {
                    reportError(handler, StringUtils2.concat(token, " must be the only value of namespace"));
                    errors++;
                    break;
                }
            }
        }
        // The id is registered whether or not the namespace list was valid.
        SchemaUtils.compileId(getId(), this, schema.getNameTable(), handler);
        return errors;
    }
}
