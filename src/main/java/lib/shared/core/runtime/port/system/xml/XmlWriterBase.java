package lib.shared.core.runtime.port.system.xml;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import app.forms.core.internal.platform.system.io.ElementContext;
import app.forms.runtime.core.system.ArgumentException;
import app.forms.runtime.core.system.InvalidOperationException;

/**
 * The text writer behind XmlWriter.create: writes elements, attributes, text and the other nodes
 * as XML text to a character sink, escaping markup characters, declaring namespaces as they are
 * first used and indenting with the settings' indent and line-break text when asked to.
 * The XML declaration is written before the first node unless the settings omit it.
 */
abstract class XmlWriterBase extends XmlWriter {
    /** Node types (as XmlNodeType numbers) of the last node written; 0 before any. */
    static final int NODE_NONE = 0;
    static final int NODE_ELEMENT = 1;
    static final int NODE_ATTRIBUTE = 2;
    static final int NODE_TEXT = 3;
    static final int NODE_CDATA = 4;
    static final int NODE_ENTITY_REFERENCE = 5;
    static final int NODE_PI = 7;
    static final int NODE_COMMENT = 8;
    static final int NODE_DOCTYPE = 10;
    static final int NODE_WHITESPACE = 13;
    static final int NODE_END_ELEMENT = 15;

    /** Declaration states: written when needed (AUTO), left out (IGNORE), already written (DONE). */
    static final int DECL_ALLOW = 0;
    static final int DECL_IGNORE = 1;
    static final int DECL_AUTO = 2;
    static final int DECL_DONE = 4;

    /** The text sink. */
    protected final ElementContext writer;
    /** Node type of the last node written. */
    protected int state = NODE_NONE;
    /** State of the XML declaration (DECL_*). */
    protected int declState;
    /** Write state: 0 start, 1 prolog, 2 element (start tag open), 3 attribute, 4 content, 5 closed. */
    protected int writeState;
    /** The character that quotes attribute values and external ids. */
    protected char quote = '"';

    private boolean indent;
    private final String indentChars;
    private final String newLine;
    private final boolean closeOutput;
    private final List<OpenElement> open = new ArrayList<>();
    private boolean tagOpen;
    private boolean anyWritten;
    /** Prefix and namespace of the attribute being written when it declares a namespace. */
    private String declaringPrefix;
    private StringBuilder declaredValue;

    /** An element whose end tag is still to come. */
    private static final class OpenElement {
        final String qname;
        final Map<String, String> namespaces = new HashMap<>();
        boolean mixed;

        OpenElement(String qname) {
            this.qname = qname;
        }
    }

    XmlWriterBase(ElementContext sink, WriterSettings settings, boolean closeOutput) {
        this.writer = sink;
        this.closeOutput = closeOutput;
        // A null settings object is replaced by defaults for indent and line break, but declState
        // below tests the original argument, so these defaults never turn on the automatic
        // declaration.
        WriterSettings s = settings != null ? settings : new WriterSettings();
        this.indent = s.isIndent();
        // A null indent or line-break text falls back to two spaces and "\n".
        this.indentChars = s.getIndentChars() != null ? s.getIndentChars() : "  ";
        this.newLine = s.getNewLineChars() != null ? s.getNewLineChars() : "\n";
        // Without settings (a plain text writer) the declaration is written only when asked for.
        this.declState = settings == null ? DECL_ALLOW : s.isOmitXmlDeclaration() ? DECL_IGNORE : s.getConformanceLevel() == 2 ? DECL_AUTO : DECL_ALLOW;
    }

    /** Turns indentation on or off for the nodes written from now on. */
    public final void setIndent(boolean indent) {
        this.indent = indent;
    }

    /** An ArgumentException naming the argument that is wrong. */
    protected final RuntimeException argumentException(String paramName) {
        return new ArgumentException("Invalid argument: " + paramName, paramName);
    }

    /** An InvalidOperationException for a node that may not stand at this place of the document. */
    protected final RuntimeException stateException(String nodeKind) {
        return new InvalidOperationException("This XmlWriter does not accept " + nodeKind + " at this state (last node type " + state + ").");
    }

    /** Writes the XML declaration if it is still due. */
    protected final void writeAutoDeclaration() {
        // Only DECL_AUTO writes here. DONE afterwards means the declaration is written at most
        // once; ALLOW and IGNORE never write it here.
        if (declState != DECL_AUTO) {
            return;
        }
        declState = DECL_DONE;
        // The encoding pseudo-attribute is left out when the sink reports no encoding or an empty
        // web name.
        String encoding = writer.getEncoding() != null ? writer.getEncoding().getWebName() : null;
        writer.write("<?xml version=\"1.0\"");
        if (encoding != null && encoding.length() > 0) {
            writer.write(" encoding=\"");
            writer.write(encoding);
            writer.write('"');
        }
        writer.write("?>");
        // Marks output as started, so the next node's writeIndent starts a new line after the
        // declaration.
        anyWritten = true;
    }

    /** Starts a new line at the depth of the open elements, when indenting and not in mixed content. */
    protected final void writeIndent() {
        // The first node of the output gets no leading line break. Setting anyWritten here makes
        // every later node get one.
        if (!indent || !anyWritten) {
            anyWritten = true;
            return;
        }
        // Inside an element that already holds text, added line breaks and indentation would
        // become part of its content, so none are written.
        if (!open.isEmpty() && open.get(open.size() - 1).mixed) {
            return;
        }
        writer.write(newLine);
        // One indent string per open element. With two open elements and the default indent, this
        // gives four spaces.
        for (int i = 0; i < open.size(); i++) {
            writer.write(indentChars);
        }
    }

    /** Closes a start tag still waiting for attributes, so content can follow. */
    private void closeStartTag() {
        // State 3 means an attribute value is open; content written now would land inside its
        // quotes.
        if (writeState == 3) {
            throw stateException("content inside an attribute");
        }
        if (tagOpen) {
            writer.write('>');
            tagOpen = false;
        }
    }

    private void beforeContent(boolean mixed) {
        if (writeState == 5) {
            throw stateException("nodes after Close");
        }
        // The pending start tag is closed before the declaration check. The declaration can only
        // still be due before anything else was written, and then no tag is open.
        closeStartTag();
        writeAutoDeclaration();
        // Marks the parent as mixed, so its later children and its end tag are written without
        // indentation.
        if (mixed && !open.isEmpty()) {
            open.get(open.size() - 1).mixed = true;
        }
    }

    private String lookupNamespace(String prefix) {
        // Searches from the innermost element outward, so a nearer declaration of a prefix hides
        // an outer one.
        for (int i = open.size() - 1; i >= 0; i--) {
            String uri = open.get(i).namespaces.get(prefix);
            if (uri != null) {
                return uri;
            }
        }
        // The "xml" prefix is always bound, and the empty prefix defaults to no namespace ("").
        // Any other undeclared prefix gives null.
        return "xml".equals(prefix) ? "http://www.w3.org/XML/1998/namespace" : prefix.isEmpty() ? "" : null;
    }

    private String lookupPrefix(String namespaceUri) {
        for (int i = open.size() - 1; i >= 0; i--) {
            for (Map.Entry<String, String> e : open.get(i).namespaces.entrySet()) {
                // The second test skips a prefix that an inner element rebinds. For example, if p
                // is A on the outer element and B on the inner, lookupPrefix(A) does not return p.
                if (e.getValue().equals(namespaceUri) && namespaceUri.equals(lookupNamespace(e.getKey()))) {
                    return e.getKey();
                }
            }
        }
        return null;
    }

    private void declareNamespace(String prefix, String namespaceUri) {
        // Records the binding on the innermost open element, so the element must already be in
        // open when this is called.
        open.get(open.size() - 1).namespaces.put(prefix, namespaceUri);
        writer.write(prefix.isEmpty() ? " xmlns=" : " xmlns:" + prefix + "=");
        writer.write(quote);
        writeEscaped(namespaceUri, true);
        writer.write(quote);
    }

    @Override
    public void writeStartElementNs(String prefix, String localName, String namespaceUri) {
        if (localName == null || localName.length() == 0) {
            throw argumentException("localName");
        }
        beforeContent(false);
        // With no prefix given, a prefix already bound to the namespace is reused; if there is
        // none, the namespace becomes the default one.
        if (prefix == null && namespaceUri != null) {
            prefix = lookupPrefix(namespaceUri);
            if (prefix == null) {
                prefix = "";
            }
        }
        if (prefix == null) {
            prefix = "";
        }
        writeIndent();
        String qname = prefix.isEmpty() ? localName : prefix + ":" + localName;
        writer.write('<');
        writer.write(qname);
        // Pushed before the namespace check below, because declareNamespace records the binding on
        // the last open element.
        open.add(new OpenElement(qname));
        tagOpen = true;
        writeState = 2;
        state = NODE_ELEMENT;
        // Declared only when the prefix is not already bound to this namespace in scope. A null
        // namespaceUri declares nothing.
        if (namespaceUri != null && !namespaceUri.equals(lookupNamespace(prefix))) {
            declareNamespace(prefix, namespaceUri);
        }
    }

    /** Starts an attribute of the open start tag; its value follows, then writeEndTag(). */
    @Override
    public void openStartElement(String prefix, String localName, String namespaceUri) {
        // Attributes are accepted only while the start tag is still open and no other attribute is
        // in progress.
        if (!tagOpen || writeState != 2) {
            throw stateException("Attribute");
        }
        if (localName == null || localName.length() == 0) {
            throw argumentException("localName");
        }
        if (prefix == null) {
            prefix = "";
        }
        // Both "xmlns:p" and a bare "xmlns" count as namespace declarations, and neither is given
        // a namespace of its own here.
        boolean xmlnsAttribute = "xmlns".equals(prefix) || (prefix.isEmpty() && "xmlns".equals(localName));
        if (!xmlnsAttribute && namespaceUri != null && namespaceUri.length() > 0) {
            if (prefix.isEmpty()) {
                String found = lookupPrefix(namespaceUri);
                // An unprefixed attribute is in no namespace, so an empty prefix is never reused.
                // A generated prefix has the form "d<depth>p1", e.g. "d2p1" with two open
                // elements.
                prefix = found != null && !found.isEmpty() ? found : "d" + open.size() + "p1";
            }
            if (!namespaceUri.equals(lookupNamespace(prefix))) {
                // The declaration goes into the start tag before the attribute that uses the
                // prefix.
                declareNamespace(prefix, namespaceUri);
            }
        }
        writeState = 3;
        state = NODE_ATTRIBUTE;
        if (xmlnsAttribute) {
            // a namespace declaration is written at its end, unless the element already declares
            // that prefix (as it does for its own namespace)
            declaringPrefix = "xmlns".equals(prefix) ? localName : "";
            // The declaration's value is collected here by writeText and writeCharacters, and
            // written only when writeEndTag ends the attribute.
            declaredValue = new StringBuilder();
            return;
        }
        writer.write(' ');
        writer.write(prefix.isEmpty() ? localName : prefix + ":" + localName);
        writer.write('=');
        writer.write(quote);
    }

    /** Ends the attribute started by openStartElement. */
    @Override
    public void writeEndTag() {
        if (writeState != 3) {
            throw stateException("end of attribute");
        }
        if (declaringPrefix != null) {
            Map<String, String> declared = open.get(open.size() - 1).namespaces;
            // When the element already declares this prefix, for example for its own namespace,
            // the collected declaration is dropped rather than written twice.
            if (!declared.containsKey(declaringPrefix)) {
                declareNamespace(declaringPrefix, declaredValue.toString());
            }
            declaringPrefix = null;
            declaredValue = null;
        } else {
            writer.write(quote);
        }
        // Back to state 2, so further attributes or the element's content can follow.
        writeState = 2;
    }

    @Override
    public void writeText(String data) {
        // Empty text writes nothing and leaves the start tag open.
        if (data == null || data.length() == 0) {
            return;
        }
        // Inside an attribute, text is escaped as an attribute value, or collected when the
        // attribute is a namespace declaration.
        if (writeState == 3) {
            if (declaredValue != null) {
                declaredValue.append(data);
            } else {
                writeEscaped(data, true);
            }
            return;
        }
        beforeContent(true);
        writeEscaped(data, false);
        writeState = 4;
        state = NODE_TEXT;
    }

    /** Raw text, written as given. */
    @Override
    public void writeCharacters(String data) {
        if (data == null) {
            return;
        }
        if (writeState != 3) {
            beforeContent(true);
            writeState = 4;
        } else if (declaredValue != null) {
            declaredValue.append(data);
            return;
        }
        // Written unescaped. Markup characters in data go out as markup.
        writer.write(data);
    }

    @Override
    public void writeWhitespace(String ws) {
        if (ws == null) {
            return;
        }
        // Only whitespace is accepted; any other character throws before anything is written.
        if (!XmlChars.isWhitespace(ws)) {
            throw argumentException("ws");
        }
        writeCharacters(ws);
        state = NODE_WHITESPACE;
    }

    @Override
    public void writeCData(String value) {
        if (value == null) {
            value = "";
        }
        beforeContent(true);
        writer.write("<![CDATA[");
        // A "]]>" in the value would end the section early, so it is split across two sections.
        // For example, "a]]>b" becomes "<![CDATA[a]]]]><![CDATA[>b]]>".
        writer.write(value.replace("]]>", "]]]]><![CDATA[>"));
        writer.write("]]>");
        writeState = 4;
        state = NODE_CDATA;
    }

    @Override
    public void writeComment(String text) {
        // XML does not allow "--" inside a comment or a "-" just before its closing "-->".
        if (text != null && (text.contains("--") || text.endsWith("-"))) {
            throw argumentException("text");
        }
        beforeContent(false);
        writeIndent();
        writer.write("<!--");
        if (text != null) {
            writer.write(text);
        }
        writer.write("-->");
        state = NODE_COMMENT;
        // A comment at top level moves state 0 to the prolog (1) and leaves later states
        // unchanged; inside an element it counts as content.
        if (!open.isEmpty()) {
            writeState = 4;
        } else if (writeState == 0) {
            writeState = 1;
        }
    }

    @Override
    public void writeProcessingInstruction(String name, String text) {
        if (name == null || !XmlChars.isName(name)) {
            throw argumentException("name");
        }
        if (text != null && text.contains("?>")) {
            throw argumentException("text");
        }
        // A target of "xml" in any case is taken as the XML declaration. It is allowed only as the
        // very first node, and only once.
        boolean declaration = "xml".equalsIgnoreCase(name);
        if (declaration) {
            if (declState == DECL_DONE || state != NODE_NONE) {
                throw stateException("XML declaration");
            }
            // Marked DONE so the automatic declaration is not written after this one.
            declState = DECL_DONE;
            closeStartTag();
        } else {
            beforeContent(false);
        }
        writeIndent();
        writer.write("<?");
        writer.write(name);
        if (text != null && text.length() > 0) {
            writer.write(' ');
            writer.write(text);
        }
        writer.write("?>");
        state = NODE_PI;
        if (!open.isEmpty()) {
            writeState = 4;
        } else if (writeState == 0) {
            writeState = 1;
        }
    }

    @Override
    public void writeEntityReference(String name) {
        if (name == null || !XmlChars.isName(name)) {
            throw argumentException("name");
        }
        // Inside an attribute the reference becomes part of the value, and the state stays on the
        // attribute.
        if (writeState != 3) {
            beforeContent(true);
            writeState = 4;
            state = NODE_ENTITY_REFERENCE;
        }
        writer.write('&');
        writer.write(name);
        writer.write(';');
    }

    @Override
    public void writeName(String name) {
        if (name == null || !XmlChars.isName(name)) {
            throw argumentException("name");
        }
        // The name has been checked, so it goes out through the normal escaped text path.
        writeText(name);
    }

    /** Ends the innermost element; an element with no content is closed as an empty tag. */
    @Override
    public void writeFullEndElement() {
        endElement(false);
    }

    /** Ends the innermost element with a full end tag even when it has no content. */
    @Override
    public void writeEndElement() {
        endElement(true);
    }

    private void endElement(boolean full) {
        if (open.isEmpty()) {
            throw stateException("EndElement");
        }
        // An unfinished attribute is ended first, so its closing quote comes before the tag is
        // closed.
        if (writeState == 3) {
            writeEndTag();
        }
        OpenElement element = open.get(open.size() - 1);
        // No content written yet: the open start tag is turned into an empty tag.
        if (tagOpen && !full) {
            writer.write(" />");
            tagOpen = false;
        } else {
            boolean empty = tagOpen;
            closeStartTag();
            // The element is taken off the stack for a moment, so writeIndent indents the end tag
            // to the element's own depth. It is pushed back and then removed for good below.
            open.remove(open.size() - 1);
            // No new line goes before the end tag of an element that was just closed with ">" or
            // that holds text.
            if (!empty && !element.mixed) {
                writeIndent();
            }
            open.add(element);
            writer.write("</");
            writer.write(element.qname);
            writer.write('>');
        }
        open.remove(open.size() - 1);
        // Closing the last element returns to state 1, where only comments, processing
        // instructions and the like may follow.
        writeState = open.isEmpty() ? 1 : 4;
        state = NODE_END_ELEMENT;
    }

    @Override
    public void flush() {
        writer.flush();
    }

    /** Ends every element still open, flushes, and closes the sink when the settings say so. */
    @Override
    public void close() {
        // A second close does nothing.
        if (writeState == 5) {
            return;
        }
        if (writeState == 3) {
            writeEndTag();
        }
        while (!open.isEmpty()) {
            // Passing false closes still-empty elements as empty tags.
            endElement(false);
        }
        writeState = 5;
        writer.flush();
        // The sink is closed only when the writer was created with closeOutput.
        if (closeOutput) {
            writer.close();
        }
    }

    /** Writes text with the markup characters escaped; in an attribute value quotes and line breaks too. */
    protected final void writeEscaped(String text, boolean attribute) {
        int start = 0;
        for (int i = 0; i < text.length(); i++) {
            char c = text.charAt(i);
            String replacement;
            switch (c) {
                case '&':
                    replacement = "&amp;";
                    break;
                case '<':
                    replacement = "&lt;";
                    break;
                case '>':
                    replacement = "&gt;";
                    break;
                case '"':
                    // The quote character that does not delimit values is left as it is.
                    replacement = attribute && quote == '"' ? "&quot;" : null;
                    break;
                case '\'':
                    replacement = attribute && quote == '\'' ? "&apos;" : null;
                    break;
                case '\r':
                    // A literal carriage return would be normalized away by an XML parser, so it
                    // is always written as a character reference.
                    replacement = "&#xD;";
                    break;
                case '\n':
                    // In an attribute value, a line break or tab would be normalized to a space on
                    // reading, so it is written as a reference.
                    replacement = attribute ? "&#xA;" : null;
                    break;
                case '\t':
                    replacement = attribute ? "&#x9;" : null;
                    break;
                default:
                    replacement = null;
            }
            if (replacement != null) {
                // Unchanged runs are written as one piece. For example, "a<b" is written as "a",
                // "&lt;", "b".
                if (i > start) {
                    writer.write(text.substring(start, i));
                }
                writer.write(replacement);
                start = i + 1;
            }
        }
        if (start < text.length()) {
            // When no character needed escaping, the whole string is written in one call.
            writer.write(start == 0 ? text : text.substring(start));
        }
    }
}
