/*
 * Serialises the node-writer event stream as XML text through a single output function chosen by
 * the constructor. A start tag is left open after its name so attribute events can append to it.
 * The first content event closes it with ">", while an end event with no content in between turns
 * it into " />". openElements holds the names of elements still open, so end events can write
 * their closing tags, and inAttribute routes value text into the quoted attribute rather than into
 * element content. Events must arrive nested: element start, its attributes, its content, then one
 * end event.
 */
package app.forms.runtime.core.system.xml;

import app.forms.core.internal.platform.system.io.ElementContext;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.port.system.core.io.TextWriter;

import java.util.function.Consumer;

/**
 * Writes the events of the node writers (XmlNode.writeTo, readNode) as XML text to a text
 * writer or a text buffer. Handler meanings: handleStartElement opens an element (prefix,
 * local name, namespace), handleStart/endDocument open and close an
 * attribute, handleAttributeValue is escaped text, handleEntityReference CDATA, handleElementStart
 * a comment, handleDeclaration whitespace, handleText a processing instruction, handleComment an
 * entity reference, handleCdata raw text, handleProcessingInstruction a raw name,
 * handleEndOfStream ends an element (empty ones as "/>") and handleElementEnd ends it with a full
 * closing tag. Namespace declarations come from the xmlns attributes the nodes carry.
 */
public class TextCopier extends AbstractPullEventWriter {
    /**
     * The sink that every piece of text goes to; closer is what closeOutput runs.
     */
    private final Consumer<String> out;
    private final Runnable closer;
    private final java.util.ArrayList<String> openElements = new java.util.ArrayList<>();
    private boolean startTagOpen;
    private boolean inAttribute;

    public TextCopier(TextWriter writer) {
        this.out = writer::writeString;
        this.closer = writer::close;
    }

    public TextCopier(ElementContext writer) {
        this.out = writer::write;
        this.closer = writer::close;
    }

    public TextCopier(TextBuilder buffer) {
        this.out = s -> buffer.append(s.toCharArray(), 0, s.length());
        // A text buffer has nothing to close, so closeOutput does nothing for this constructor.
        this.closer = () -> { };
    }

    /** Writes the reader's current node (an element with its content) and moves past it. */
    public void copyFrom(AbstractXmlStreamReader reader, boolean defaultAttributes) {
        readNode(reader, defaultAttributes);
    }

    private static String qualified(String prefix, String localName) {
        return prefix == null || prefix.isEmpty() ? localName : prefix + ":" + localName;
    }

    /**
     * Escapes &, < and > everywhere, and carriage returns everywhere too, since a parser would
     * turn a raw CR into a line feed. Quotes, line feeds and tabs are escaped only in attribute
     * values, where a raw quote would end the value and a parser would normalise line feeds and
     * tabs to spaces. Example: a<"b" followed by a line feed becomes a&lt;&quot;b&quot;&#xA; in an
     * attribute, but a&lt;"b" followed by a line feed in text. Null gives the empty string.
     */
    private static String escape(String s, boolean attribute) {
        if (s == null) {
            return "";
        }
        StringBuilder b = new StringBuilder(s.length());
        for (int i = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            switch (c) {
                case '&': b.append("&amp;"); break;
                case '<': b.append("&lt;"); break;
                case '>': b.append("&gt;"); break;
                case '"': if (attribute) { b.append("&quot;"); } else { b.append(c); } break;
                case '\n': if (attribute) { b.append("&#xA;"); } else { b.append(c); } break;
                case '\r': b.append("&#xD;"); break;
                case '\t': if (attribute) { b.append("&#x9;"); } else { b.append(c); } break;
                default: b.append(c);
            }
        }
        return b.toString();
    }

    /** Ends a pending start tag with ">" before content is written. */
    private void closeStartTag() {
        // While inside an attribute the tag must stay open, or the ">" would land inside the
        // quoted value.
        if (this.startTagOpen && !this.inAttribute) {
            this.out.accept(">");
            this.startTagOpen = false;
        }
    }

    @Override
    public void handleStartElement(String prefix, String localName, String namespaceUri) {
        // The parent's pending start tag is closed first. The name is pushed so the matching end
        // event can write it.
        closeStartTag();
        String name = qualified(prefix, localName);
        this.out.accept("<" + name);
        this.openElements.add(name);
        this.startTagOpen = true;
    }

    @Override
    public void handleStart(String prefix, String localName, String namespaceUri) {
        // Opens the quoted value inside the still-open start tag. endDocument closes the quote and
        // clears inAttribute, so these two calls must enclose the value events.
        this.out.accept(" " + qualified(prefix, localName) + "=\"");
        this.inAttribute = true;
    }

    @Override
    public void endDocument() {
        this.out.accept("\"");
        this.inAttribute = false;
    }

    @Override
    public void handleAttributeValue(String text) {
        // Inside an attribute, the text gets attribute escaping and stays in the tag. Outside one
        // it is element content, so the start tag is closed first.
        if (this.inAttribute) {
            this.out.accept(escape(text, true));
        } else {
            closeStartTag();
            this.out.accept(escape(text, false));
        }
    }

    @Override
    public void handleCdata(String raw) {
        if (!this.inAttribute) {
            closeStartTag();
        }
        // Raw text is written unescaped; null writes nothing.
        this.out.accept(raw == null ? "" : raw);
    }

    @Override
    public void handleProcessingInstruction(String name) {
        handleCdata(name);
    }

    @Override
    public void handleComment(String name) {
        // The entity reference goes out as raw &name; so that its ampersand is not escaped.
        handleCdata("&" + name + ";");
    }

    @Override
    public void handleEntityReference(String text) {
        closeStartTag();
        this.out.accept("<![CDATA[" + (text == null ? "" : text) + "]]>");
    }

    @Override
    public void handleElementStart(String text) {
        closeStartTag();
        this.out.accept("<!--" + (text == null ? "" : text) + "-->");
    }

    @Override
    public void handleDeclaration(String whitespace) {
        closeStartTag();
        this.out.accept(whitespace == null ? "" : whitespace);
    }

    @Override
    public void handleText(String name, String text) {
        closeStartTag();
        // A processing instruction with null or empty text gets no space: name x with null text
        // gives <?x?>.
        this.out.accept("<?" + name + (text == null || text.isEmpty() ? "" : " " + text) + "?>");
    }

    @Override
    public void handleDoctype(String rootName, String publicId, String systemId, String internalDtd) {
        closeStartTag();
        StringBuilder b = new StringBuilder("<!DOCTYPE ").append(rootName);
        if (publicId != null) {
            // A public id always writes a system literal as well, empty when systemId is null; a
            // system id alone uses SYSTEM.
            b.append(" PUBLIC \"").append(publicId).append("\" \"").append(systemId == null ? "" : systemId).append('"');
        } else if (systemId != null) {
            b.append(" SYSTEM \"").append(systemId).append('"');
        }
        if (internalDtd != null && !internalDtd.isEmpty()) {
            b.append(" [").append(internalDtd).append(']');
        }
        this.out.accept(b.append('>').toString());
    }

    @Override
    public void handleEndOfStream() {
        // An end event with no element open is ignored.
        if (this.openElements.isEmpty()) {
            return;
        }
        String name = this.openElements.remove(this.openElements.size() - 1);
        // A start tag that is still open means the element got no content, so it ends as <name />;
        // otherwise a full closing tag is written.
        if (this.startTagOpen) {
            this.out.accept(" />");
            this.startTagOpen = false;
        } else {
            this.out.accept("</" + name + ">");
        }
    }

    @Override
    public void handleElementEnd() {
        if (this.openElements.isEmpty()) {
            return;
        }
        // The pending start tag is closed first, so an empty element ends here as <name></name>.
        closeStartTag();
        this.out.accept("</" + this.openElements.remove(this.openElements.size() - 1) + ">");
    }

    @Override
    public void closeOutput() {
        this.closer.run();
    }
}
