package lib.shared.core.runtime.port.system.xml;

import app.forms.common.runtime.interop.system.core.StringUtils2;

/**
 * An xs:annotation of a schema object: its id and its xs:appinfo and xs:documentation children,
 * each kept as a Term (AppInfo / Documentation) with its source attribute and text content.
 */
public class EmfPlusFillCodec extends Term {
    private final NodeList2 items = new NodeList2();

    /** The appinfo and documentation entries, in document order. */
    public NodeList2 getItems() {
        return items;
    }

    /**
     * Reads one annotation element; returns null, after reporting and skipping it, when the
     * reader is not on an xs:annotation.
     */
    static EmfPlusFillCodec read(XmlReader reader, AnimationRenderer handler) {
        EmfPlusFillCodec annotation = new EmfPlusFillCodec();
        reader.moveToElement();
        // Anything other than xs:annotation is reported and skipped whole, and the caller gets
        // null.
        if (!"http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri()) || !"annotation".equals(reader.getLocalName())) {
            Node2.process(handler, StringUtils2.concat("Should not happen :1: XmlSchemaAnnotation.Read, name=", reader.getName()), null);
            reader.skipToEnd();
            return null;
        }
        // The reader's line number is stored with setKind, and its line position with setPosition.
        annotation.setKind(reader.getLineNumber());
        annotation.setPosition(reader.getLinePosition());
        annotation.setLabel(reader.getBaseUri());
        while (reader.moveToNextAttribute()) {
            if ("id".equals(reader.getName())) {
                annotation.setId(reader.getValue());
            } else if (("".equals(reader.getNamespaceUri()) && !"xmlns".equals(reader.getName())) || "http://www.w3.org/2001/XMLSchema".equals(reader.getNamespaceUri())) {
                Node2.process(handler, StringUtils2.concat(reader.getName(), " is not a valid attribute for annotation"), null);
            } else {
                SchemaUtils.readUnhandledAttribute(reader, annotation);
            }
        }
        // Back on the element from its last attribute, so the empty check and child reading start
        // from the element.
        reader.moveToElement();
        if (reader.isEmptyElement()) {
            return annotation;
        }
        // Content: (appinfo | documentation)*
        while (reader.readNextElement()) {
            // An end tag ends the content. It should be the annotation's own; any other end tag is
            // reported before stopping.
            if (reader.getNodeType() == 15) {
                if (!"annotation".equals(reader.getLocalName())) {
                    Node2.process(handler, StringUtils2.concat("Should not happen :2: XmlSchemaAnnotation.Read, name=", reader.getName()), null);
                }
                break;
            }
            if ("appinfo".equals(reader.getLocalName()) || "documentation".equals(reader.getLocalName())) {
                annotation.items.add(Entry.read(reader));
                continue;
            }
            // Any element other than appinfo or documentation is reported through the reader.
            reader.reportInvalidElement();
        }
        return annotation;
    }

    /**
     * One xs:appinfo or xs:documentation: its kind (the element's local name), its source
     * attribute (and xml:lang for documentation) and its content as text.
     */
    public static final class Entry extends Term {
        private String kind;
        private String source;
        private String language;
        private String content;

        public String getKindName() {
            return kind;
        }

        public String getSource() {
            return source;
        }

        public String getLanguage() {
            return language;
        }

        public String getContent() {
            return content;
        }

        /** Reads the element the reader is on; the reader ends on its end tag (or on it when empty). */
        static Entry read(XmlReader reader) {
            Entry entry = new Entry();
            entry.kind = reader.getLocalName();
            entry.setKind(reader.getLineNumber());
            entry.setPosition(reader.getLinePosition());
            entry.setLabel(reader.getBaseUri());
            while (reader.moveToNextAttribute()) {
                if ("source".equals(reader.getName())) {
                    entry.source = reader.getValue();
                } else if ("xml:lang".equals(reader.getName())) {
                    entry.language = reader.getValue();
                }
            }
            reader.moveToElement();
            if (reader.isEmptyElement()) {
                // An empty element gives "" rather than null.
                entry.content = "";
                return entry;
            }
            AbstractTokenizer tokens = reader.getTokenizer();
            // Depth of the start tag. Reading stops at the first token back at this depth, which
            // is the matching end tag.
            int depth = tokens.getDepth();
            StringBuilder text = new StringBuilder();
            while (tokens.read() && tokens.getDepth() > depth) {
                int type = tokens.getTokenType();
                // text, CDATA, whitespace and significant whitespace
                if (type == 3 || type == 4 || type == 13 || type == 14) {
                    text.append(tokens.getValue());
                }
            }
            entry.content = text.toString();
            return entry;
        }
    }
}
