/*
 * Parses XML held as one in-memory string. The first next() reads the whole source, decodes it and
 * normalizes line ends; each later call scans on from position and writes the next node into the
 * shared fields. A start tag pushes its name onto openElements and its xmlns declarations onto
 * bindings, tagged with the new depth. Closing a scope waits until the following next() through
 * popPending, so an end or empty element still sees its own scope. The attribute moves only change
 * attributeIndex and onAttributeValue, and every error sets state 2 and carries a line and column.
 */
package app.forms.runtime.core.system.xml;

import app.forms.port.system.core.io.TextReader;
import app.forms.runtime.platform.io.AbstractStream;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;

import java.io.ByteArrayOutputStream;
import java.nio.charset.Charset;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;

/**
 * Non-validating XML pull reader over a text reader or a byte stream. Each next() moves to the
 * following node: element (1), text (3), CDATA (4), processing instruction (7), comment (8,
 * skipped when comments are ignored), document type (10), whitespace (13), end element (15) or
 * XML declaration (17). Character and predefined entity references are expanded; namespace
 * declarations are tracked per element. getNamespaceUri gives the node's value and getText its
 * namespace URI. Conformance: 0 auto, 1 fragment (any number of top-level nodes), 2 document (one
 * root element, no top-level text). Read state: 0 initial, 1 interactive, 2 error, 3 end of file,
 * 4 closed.
 */
public class BufferedXmlReader extends AbstractXmlStreamReader implements LocationInfo {
    private static final String XMLNS_URI = "http://www.w3.org/2000/xmlns/";
    private static final String XML_URI = "http://www.w3.org/XML/1998/namespace";

    private final String baseUri;
    private final ParseContext context;
    private TextReader textReader;
    private AbstractStream byteSource;
    private NamespaceResolver symbolTable;
    private NamespaceResolver nameTable;
    private int conformance;
    private boolean normalization = true;
    private int entityHandling = 1;
    private boolean ignoreComments;
    private boolean namespaces = true;
    private boolean validating;
    private int maxEntityDepth;
    private int bufferSize;

    /**
     * The whole source after decoding, BOM removal and line-end normalization; it stays null until
     * the first next().
     */
    private String text;
    /**
     * The scan offset into text. nodeStart marks where the current node began and drives the error
     * and line reports.
     */
    private int position;
    private int nodeStart;
    private int state;
    private int nodeType;
    private String prefix = "";
    private String localName = "";
    private String namespaceUri = "";
    private String value = "";
    private int depth;
    private boolean emptyElement;
    /**
     * Holds the attributes of the current element, declaration or DOCTYPE. Each entry is {prefix,
     * local name, URI, value, qualified name}.
     */
    private final List<String[]> attributes = new ArrayList<>();
    /**
     * -1 while on the node itself; otherwise the index of the attribute the reader stands on.
     */
    private int attributeIndex = -1;
    private boolean onAttributeValue;
    private final List<String> openElements = new ArrayList<>();
    /**
     * Each entry is {prefix, URI, level}, where level is the number of open elements after the
     * declaring element was pushed; later entries shadow earlier ones.
     */
    private final List<Object[]> bindings = new ArrayList<>();
    /**
     * An end tag or an empty element sets this, and the next call to next() pops its scope.
     */
    private boolean popPending;
    private boolean rootSeen;

    /** Reads the text of reader; baseUri names the source, fragmentType 1 reads a fragment. */
    public BufferedXmlReader(String baseUri, TextReader reader, int fragmentType, ParseContext context) {
        this.baseUri = baseUri != null ? baseUri : "";
        this.textReader = reader;
        this.context = context;
        // Any other fragment type starts in auto mode (0); setVersion can change this later.
        this.conformance = fragmentType == 1 ? 1 : 0;
        this.symbolTable = context != null && context.getNameTable() != null ? context.getNameTable() : new StringInternPool();
    }

    /** Reads the bytes of stream, in the encoding its byte order mark or declaration names (UTF-8 by default). */
    public BufferedXmlReader(AbstractStream stream) {
        this.baseUri = "";
        this.byteSource = stream;
        this.context = null;
        this.symbolTable = new StringInternPool();
    }

    public void setSymbolTable(NamespaceResolver value) {
        if (value != null) {
            symbolTable = value;
        }
    }

    /** A name table given by the caller; names are then interned there. */
    public void setLazyCache(NamespaceResolver value) {
        nameTable = value;
    }

    /** Attribute value normalization (tabs and line ends become spaces). */
    public void setEnabled(boolean value) {
        normalization = value;
    }

    /** The resolution a validating reader over this reader uses for external resources. */
    ValidationMode getDefaultMode() {
        return new DefaultValidationMode();
    }

    public boolean isEnabled() {
        return normalization;
    }

    /** Entity handling: 1 expands all entities, 2 character entities only. */
    public void setMode(int value) {
        entityHandling = value;
    }

    public void setIgnoreComments(boolean value) {
        ignoreComments = value;
    }

    public void setNamespaces(boolean value) {
        namespaces = value;
    }

    /** Kept for the caller; the reader does not validate against a DTD. */
    public void setValidating(boolean value) {
        validating = value;
    }

    public void setVersion(int value) {
        conformance = value;
    }

    public int getConformance() {
        return conformance;
    }

    public void setLimits(int maxEntityDepth, int bufferSize) {
        this.maxEntityDepth = maxEntityDepth;
        this.bufferSize = bufferSize;
    }

    /**
     * A name table set with setLazyCache takes precedence over the symbol table.
     */
    private NamespaceResolver names() {
        return nameTable != null ? nameTable : symbolTable;
    }

    private String intern(String name) {
        return names().intern(name);
    }

    // ---- input ----

    private void ensureText() {
        // Loads only once; later calls keep the cached text.
        if (text != null) {
            return;
        }
        String raw;
        if (textReader != null) {
            raw = textReader.readToEnd();
        } else {
            raw = decodeText(readBytes(byteSource));
        }
        // A leading U+FEFF is dropped so it isn't reported as text before the first node.
        if (raw.length() > 0 && raw.charAt(0) == '\uFEFF') {
            raw = raw.substring(1);
        }
        // End-of-line handling: CR LF and lone CR become LF.
        text = raw.indexOf('\r') < 0 ? raw : raw.replace("\r\n", "\n").replace('\r', '\n');
    }

    private static byte[] readBytes(AbstractStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        byte[] buffer = new byte[8192];
        int n;
        // Reads until the stream returns 0 or less.
        while ((n = stream.read(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /** XML bytes as text, in the encoding the byte order mark or the declaration names (UTF-8 by default). */
    public static String decodeText(byte[] bytes) {
        // A byte order mark decides the encoding and is skipped.
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFF && (bytes[1] & 0xFF) == 0xFE) {
            return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16LE);
        }
        if (bytes.length >= 2 && (bytes[0] & 0xFF) == 0xFE && (bytes[1] & 0xFF) == 0xFF) {
            return new String(bytes, 2, bytes.length - 2, StandardCharsets.UTF_16BE);
        }
        if (bytes.length >= 3 && (bytes[0] & 0xFF) == 0xEF && (bytes[1] & 0xFF) == 0xBB && (bytes[2] & 0xFF) == 0xBF) {
            return new String(bytes, 3, bytes.length - 3, StandardCharsets.UTF_8);
        }
        Charset charset = StandardCharsets.UTF_8;
        // ISO-8859-1 maps each byte to one char, so the declaration can be searched before the
        // real encoding is known; only the first 200 bytes are looked at.
        String head = new String(bytes, 0, Math.min(bytes.length, 200), StandardCharsets.ISO_8859_1);
        if (head.startsWith("<?xml")) {
            int end = head.indexOf("?>");
            int at = head.indexOf("encoding");
            if (at > 0 && (end < 0 || at < end)) {
                // The name is taken between the first quote after "encoding" and the next matching
                // quote, so encoding='ISO-8859-1' selects that charset; an unknown name falls back
                // to UTF-8.
                int quote = at + 8;
                while (quote < head.length() && head.charAt(quote) != '"' && head.charAt(quote) != '\'') {
                    quote++;
                }
                int close = quote < head.length() ? head.indexOf(head.charAt(quote), quote + 1) : -1;
                if (close > quote) {
                    try {
                        charset = Charset.forName(head.substring(quote + 1, close));
                    } catch (RuntimeException unknown) {
                        charset = StandardCharsets.UTF_8;
                    }
                }
            }
        }
        return new String(bytes, charset);
    }

    private InvalidStateException error(String message, int at) {
        // Callers throw the result, and the error state makes every later next() return false.
        state = 2;
        return new InvalidStateException(message + " (line " + lineAt(at) + ", position " + columnAt(at) + ")");
    }

    private int lineAt(int at) {
        // Counting LF alone is enough, because ensureText already turned every CR into LF.
        int line = 1;
        for (int i = 0; i < at && i < text.length(); i++) {
            if (text.charAt(i) == '\n') {
                line++;
            }
        }
        return line;
    }

    private int columnAt(int at) {
        // The column is the distance from the last LF before at, or at + 1 on the first line: at 0
        // gives column 1, and at 5 after a LF at 3 gives column 2.
        int start = text.lastIndexOf('\n', Math.max(0, Math.min(at, text.length()) - 1));
        return at - start;
    }

    private boolean startsWith(String s) {
        return text.startsWith(s, position);
    }

    private int require(String s, int from) {
        int at = text.indexOf(s, from);
        if (at < 0) {
            throw error("Unexpected end of file while looking for '" + s + "'", from);
        }
        return at;
    }

    private static boolean isNameChar(char c) {
        // Any non-ASCII character passes, as do digits or '-' in the first place; splitName splits
        // off colons later.
        return Character.isLetterOrDigit(c) || c == '_' || c == ':' || c == '-' || c == '.' || c > 0x7F;
    }

    private String readName() {
        int start = position;
        while (position < text.length() && isNameChar(text.charAt(position))) {
            position++;
        }
        // An empty name is an error at the place the name should start, as in "<>" or "< a".
        if (start == position) {
            throw error("Name expected", start);
        }
        return text.substring(start, position);
    }

    private void skipWhitespace() {
        while (position < text.length() && isXmlWhitespace(text.charAt(position))) {
            position++;
        }
    }

    private static boolean isXmlWhitespace(char c) {
        return c == ' ' || c == '\t' || c == '\n' || c == '\r';
    }

    private static boolean isWhitespace(String s) {
        for (int i = 0; i < s.length(); i++) {
            if (!isXmlWhitespace(s.charAt(i))) {
                return false;
            }
        }
        return true;
    }

    /** Expands character references and the five predefined entities. */
    private String expandEntities(String s, int at) {
        int amp = s.indexOf('&');
        if (amp < 0) {
            return s;
        }
        // "a&lt;b&#x41;" becomes "a<bA".
        StringBuilder out = new StringBuilder(s.length());
        int i = 0;
        while (amp >= 0) {
            out.append(s, i, amp);
            int semicolon = s.indexOf(';', amp);
            if (semicolon < 0) {
                // Errors are reported at at, the start of the node, not at the ampersand.
                throw error("Entity reference is not closed by ';'", at);
            }
            String name = s.substring(amp + 1, semicolon);
            // Only a lowercase x marks a hexadecimal reference.
            if (name.startsWith("#x")) {
                out.appendCodePoint(Integer.parseInt(name.substring(2), 16));
            } else if (name.startsWith("#")) {
                out.appendCodePoint(Integer.parseInt(name.substring(1)));
            } else if (name.equals("lt")) {
                out.append('<');
            } else if (name.equals("gt")) {
                out.append('>');
            } else if (name.equals("amp")) {
                out.append('&');
            } else if (name.equals("quot")) {
                out.append('"');
            } else if (name.equals("apos")) {
                out.append('\'');
            } else {
                throw error("Reference to undeclared entity '" + name + "'", at);
            }
            i = semicolon + 1;
            amp = s.indexOf('&', i);
        }
        out.append(s, i, s.length());
        return out.toString();
    }

    // ---- namespaces ----

    private String lookupNamespace(String prefix) {
        if ("xml".equals(prefix)) {
            return XML_URI;
        }
        if ("xmlns".equals(prefix)) {
            return XMLNS_URI;
        }
        // Newest bindings come first, so a declaration on an inner element shadows the same prefix
        // from an outer one.
        for (int i = bindings.size() - 1; i >= 0; i--) {
            if (bindings.get(i)[0].equals(prefix)) {
                return (String) bindings.get(i)[1];
            }
        }
        // The caller's namespace manager can still supply prefixes the document doesn't declare.
        if (context != null && context.getNamespaceManager() != null) {
            String uri = context.getNamespaceManager().getUri(prefix);
            if (uri != null) {
                return uri;
            }
        }
        // An undeclared default prefix means no namespace. Any other undeclared prefix gives null,
        // which resolve turns into an error.
        return prefix.isEmpty() ? "" : null;
    }

    private String[] splitName(String qualifiedName) {
        // With namespaces off, the colon stays part of the local name and the prefix is empty.
        int colon = namespaces ? qualifiedName.indexOf(':') : -1;
        return colon < 0 ? new String[] { "", qualifiedName }
                : new String[] { qualifiedName.substring(0, colon), qualifiedName.substring(colon + 1) };
    }

    private String resolve(String prefix, int at) {
        if (!namespaces) {
            return "";
        }
        String uri = lookupNamespace(prefix);
        if (uri == null) {
            throw error("'" + prefix + "' is an undeclared prefix", at);
        }
        return uri;
    }

    /** Leaves the element last opened: its name and the namespaces it declared. */
    private void closeScope() {
        int level = openElements.size();
        // Bindings tagged with the current element count belong to the element being closed; its
        // name is removed last.
        while (!bindings.isEmpty() && (Integer) bindings.get(bindings.size() - 1)[2] == level) {
            bindings.remove(bindings.size() - 1);
        }
        openElements.remove(level - 1);
    }

    // ---- reading ----

    private void setNode(int type, String nodePrefix, String nodeLocalName, String nodeNamespace, String nodeValue) {
        nodeType = type;
        prefix = nodePrefix;
        localName = nodeLocalName;
        namespaceUri = nodeNamespace;
        value = nodeValue;
        // A node's depth is the number of elements open around it; start and end tags override
        // this afterwards.
        depth = openElements.size();
        emptyElement = false;
        attributes.clear();
    }

    @Override
    public boolean next() {
        // Error, end of file and closed are all final.
        if (state >= 2) {
            return false;
        }
        ensureText();
        state = 1;
        attributeIndex = -1;
        onAttributeValue = false;
        // The element closed by the previous call leaves its scope only now, so its bindings, name
        // and depth still counted while it was current.
        if (popPending) {
            popPending = false;
            closeScope();
        }
        while (true) {
            nodeStart = position;
            if (position >= text.length()) {
                // Reaching the end with elements still open is an error even in fragment mode.
                if (!openElements.isEmpty()) {
                    throw error("Unexpected end of file: element '" + openElements.get(openElements.size() - 1) + "' is not closed", position);
                }
                state = 3;
                setNode(0, "", "", "", "");
                return false;
            }
            if (text.charAt(position) != '<') {
                int end = text.indexOf('<', position);
                end = end < 0 ? text.length() : end;
                String raw = text.substring(position, end);
                position = end;
                boolean whitespace = isWhitespace(raw);
                // Text outside the root is rejected only in document conformance; fragment and
                // auto mode keep it.
                if (!whitespace && openElements.isEmpty() && conformance == 2) {
                    throw error("Data at the root level is invalid", nodeStart);
                }
                // Whitespace-only runs become type 13 and anything else type 3; entities are
                // expanded in both.
                setNode(whitespace ? 13 : 3, "", "", "", expandEntities(raw, nodeStart));
                return true;
            }
            if (startsWith("<!--")) {
                int end = require("-->", position + 4);
                String comment = text.substring(position + 4, end);
                position = end + 3;
                // An ignored comment makes the loop go on to the following node instead of
                // returning.
                if (ignoreComments) {
                    continue;
                }
                setNode(8, "", "", "", comment);
                return true;
            }
            if (startsWith("<![CDATA[")) {
                int end = require("]]>", position + 9);
                String data = text.substring(position + 9, end);
                position = end + 3;
                // CDATA content is taken literally, without entity expansion.
                setNode(4, "", "", "", data);
                return true;
            }
            if (startsWith("<!DOCTYPE")) {
                readDocumentType();
                return true;
            }
            if (startsWith("<?")) {
                int end = require("?>", position + 2);
                position += 2;
                String target = readName();
                String data = text.substring(position, end);
                position = end + 2;
                // White space after the target is trimmed from the data, and the trailing part is
                // kept.
                int start = 0;
                while (start < data.length() && isXmlWhitespace(data.charAt(start))) {
                    start++;
                }
                setNode("xml".equals(target) ? 17 : 7, "", intern(target), "", data.substring(start));
                // Must follow setNode, which clears the list the pseudo-attributes are added to.
                if ("xml".equals(target)) {
                    readPseudoAttributes(data);
                }
                return true;
            }
            if (startsWith("</")) {
                position += 2;
                String name = readName();
                skipWhitespace();
                if (position >= text.length() || text.charAt(position) != '>') {
                    throw error("'>' expected after the end tag name", position);
                }
                position++;
                // The end tag must repeat the innermost start tag's qualified name exactly, prefix
                // included.
                if (openElements.isEmpty() || !openElements.get(openElements.size() - 1).equals(name)) {
                    throw error("The end tag '" + name + "' does not match the start tag", nodeStart);
                }
                String[] parts = splitName(name);
                String uri = resolve(parts[0], nodeStart);
                setNode(15, intern(parts[0]), intern(parts[1]), uri, "");
                // The element stays in openElements until the next call, so its depth is one less
                // than the list size, which matches its start tag.
                depth = openElements.size() - 1;
                popPending = true;
                return true;
            }
            readStartTag();
            return true;
        }
    }

    private void readStartTag() {
        // Skips the '<'. next() reaches this for any '<' that doesn't start a comment, CDATA
        // section, DOCTYPE, instruction or end tag.
        position++;
        String name = readName();
        // Attributes are gathered first, so xmlns declarations apply to the element's own name and
        // attributes wherever they appear in the tag.
        List<String[]> raw = new ArrayList<>();
        boolean empty = false;
        while (true) {
            skipWhitespace();
            if (position >= text.length()) {
                throw error("Unexpected end of file in the start tag '" + name + "'", nodeStart);
            }
            char c = text.charAt(position);
            if (c == '/') {
                if (!startsWith("/>")) {
                    throw error("'>' expected", position);
                }
                position += 2;
                empty = true;
                break;
            }
            if (c == '>') {
                position++;
                break;
            }
            int at = position;
            String attributeName = readName();
            skipWhitespace();
            if (position >= text.length() || text.charAt(position) != '=') {
                throw error("'=' expected after the attribute '" + attributeName + "'", position);
            }
            position++;
            skipWhitespace();
            char quote = position < text.length() ? text.charAt(position) : 0;
            if (quote != '"' && quote != '\'') {
                throw error("Quoted value expected for the attribute '" + attributeName + "'", position);
            }
            int end = require(String.valueOf(quote), position + 1);
            String attributeValue = text.substring(position + 1, end);
            position = end + 1;
            // Normalization runs before entity expansion, so a literal tab or line end becomes a
            // space while &#10; still yields a line feed.
            if (normalization) {
                attributeValue = attributeValue.replace('\t', ' ').replace('\n', ' ');
            }
            // Duplicates are found by qualified name only, so p:a and q:a both pass even when they
            // are bound to the same URI.
            for (String[] other : raw) {
                if (other[0].equals(attributeName)) {
                    throw error("'" + attributeName + "' is a duplicate attribute name", at);
                }
            }
            raw.add(new String[] { attributeName, expandEntities(attributeValue, at) });
        }
        if (openElements.isEmpty()) {
            // A second top-level element is rejected only in document conformance.
            if (rootSeen && conformance == 2) {
                throw error("There are multiple root elements", nodeStart);
            }
            rootSeen = true;
        }
        int level = openElements.size();
        openElements.add(name);
        if (namespaces) {
            for (String[] attribute : raw) {
                if (attribute[0].equals("xmlns")) {
                    // Stored at level + 1, the element count after the push, which is the value
                    // closeScope matches when this element closes.
                    bindings.add(new Object[] { "", attribute[1], level + 1 });
                } else if (attribute[0].startsWith("xmlns:")) {
                    bindings.add(new Object[] { attribute[0].substring(6), attribute[1], level + 1 });
                }
            }
        }
        String[] parts = splitName(name);
        String uri = resolve(parts[0], nodeStart);
        setNode(1, intern(parts[0]), intern(parts[1]), uri, "");
        depth = level;
        emptyElement = empty;
        for (String[] attribute : raw) {
            String[] attributeParts = splitName(attribute[0]);
            String attributeUri;
            // xmlns and xmlns:* attributes belong to the xmlns namespace. Other attributes without
            // a prefix have no namespace, not the default one.
            if (namespaces && (attribute[0].equals("xmlns") || attributeParts[0].equals("xmlns"))) {
                attributeUri = XMLNS_URI;
            } else {
                attributeUri = attributeParts[0].isEmpty() ? "" : resolve(attributeParts[0], nodeStart);
            }
            attributes.add(new String[] { intern(attributeParts[0]), intern(attributeParts[1]), attributeUri, attribute[1], attribute[0] });
        }
        // An empty element gets no end element node; its scope is simply popped on the next call.
        if (empty) {
            popPending = true;
        }
    }

    /** XML declaration: version, encoding and standalone as attributes. */
    private void readPseudoAttributes(String data) {
        int i = 0;
        while (true) {
            int eq = data.indexOf('=', i);
            if (eq < 0) {
                return;
            }
            // A name is the trimmed text between the previous value and '='. The scan stops
            // quietly at the first pair that has no quoted value.
            String name = data.substring(i, eq).trim();
            int q = eq + 1;
            while (q < data.length() && isXmlWhitespace(data.charAt(q))) {
                q++;
            }
            if (q >= data.length() || (data.charAt(q) != '"' && data.charAt(q) != '\'')) {
                return;
            }
            int close = data.indexOf(data.charAt(q), q + 1);
            if (close < 0) {
                return;
            }
            attributes.add(new String[] { "", intern(name), "", data.substring(q + 1, close), name });
            i = close + 1;
        }
    }

    /** DOCTYPE: the name, PUBLIC and SYSTEM ids as attributes, the internal subset as value. */
    private void readDocumentType() {
        // Skips "<!DOCTYPE".
        position += 9;
        skipWhitespace();
        String name = readName();
        skipWhitespace();
        List<String[]> ids = new ArrayList<>();
        for (String keyword : new String[] { "PUBLIC", "SYSTEM" }) {
            // After a PUBLIC literal, the next literal counts as SYSTEM even without the keyword,
            // so PUBLIC "p" "s" gives the attributes PUBLIC=p and SYSTEM=s.
            if (startsWith(keyword) || (keyword.equals("SYSTEM") && !ids.isEmpty())) {
                if (startsWith(keyword)) {
                    position += keyword.length();
                }
                skipWhitespace();
                char quote = position < text.length() ? text.charAt(position) : 0;
                if (quote == '"' || quote == '\'') {
                    int end = require(String.valueOf(quote), position + 1);
                    ids.add(new String[] { "", keyword, "", text.substring(position + 1, end), keyword });
                    position = end + 1;
                    skipWhitespace();
                }
            }
        }
        String subset = "";
        // The internal subset is the raw text between '[' and the next ']'.
        if (position < text.length() && text.charAt(position) == '[') {
            int end = require("]", position + 1);
            subset = text.substring(position + 1, end);
            position = end + 1;
            skipWhitespace();
        }
        int close = require(">", position);
        position = close + 1;
        setNode(10, "", intern(name), "", subset);
        // Added after setNode, because setNode clears the attribute list.
        attributes.addAll(ids);
    }

    // ---- node properties ----

    private String[] currentAttribute() {
        return attributeIndex >= 0 ? attributes.get(attributeIndex) : null;
    }

    @Override
    public int getEventType() {
        // On an attribute's value the node is a text node with empty names; on the attribute
        // itself it is type 2.
        if (onAttributeValue) {
            return 3;
        }
        return attributeIndex >= 0 ? 2 : nodeType;
    }

    @Override
    public String getLocalName() {
        if (onAttributeValue) {
            return "";
        }
        String[] attribute = currentAttribute();
        return attribute != null ? attribute[1] : localName;
    }

    @Override
    public String getPrefix() {
        if (onAttributeValue) {
            return "";
        }
        String[] attribute = currentAttribute();
        return attribute != null ? attribute[0] : prefix;
    }

    /** The namespace URI of the node. */
    @Override
    public String getText() {
        if (onAttributeValue) {
            return "";
        }
        String[] attribute = currentAttribute();
        return attribute != null ? attribute[2] : namespaceUri;
    }

    /** The value of the node: text, attribute value, comment or instruction data. */
    @Override
    public String getNamespaceUri() {
        String[] attribute = currentAttribute();
        return attribute != null ? attribute[3] : value;
    }

    @Override
    public int getNodeDepth() {
        // An attribute sits one level below its element, and its value one level below that.
        return depth + (attributeIndex >= 0 ? 1 : 0) + (onAttributeValue ? 1 : 0);
    }

    @Override
    public boolean isEmptyElement() {
        return attributeIndex < 0 && nodeType == 1 && emptyElement;
    }

    @Override
    public int getAttributeCount() {
        // Only elements, DOCTYPE and XML declarations expose attributes, so every other node reads
        // a count of 0.
        return nodeType == 1 || nodeType == 10 || nodeType == 17 ? attributes.size() : 0;
    }

    /** The base URI of the source. */
    @Override
    public String getNodeName() {
        return baseUri;
    }

    @Override
    public NamespaceResolver getNamespaceResolver() {
        return names();
    }

    @Override
    public boolean atEndOfInput() {
        return state == 3;
    }

    @Override
    public int getState() {
        return state;
    }

    @Override
    public String getNamespaceOfPrefix(String prefix) {
        return lookupNamespace(prefix != null ? prefix : "");
    }

    // ---- attribute moves ----

    /** Moves to the first attribute. */
    @Override
    public boolean advance() {
        if (getAttributeCount() == 0) {
            return false;
        }
        attributeIndex = 0;
        onAttributeValue = false;
        return true;
    }

    @Override
    public boolean nextAttribute() {
        // From the element (index -1) this moves to the first attribute, so it can also start a
        // walk.
        if (attributeIndex + 1 >= getAttributeCount()) {
            return false;
        }
        attributeIndex++;
        onAttributeValue = false;
        return true;
    }

    /** Moves back from an attribute to its element. */
    @Override
    public boolean moveToContent() {
        if (attributeIndex < 0) {
            return false;
        }
        attributeIndex = -1;
        onAttributeValue = false;
        return true;
    }

    /** Moves to the text of the current attribute value, once. */
    @Override
    public boolean hasNextToken() {
        // Works only on an attribute, and only once until another attribute move clears the flag.
        if (attributeIndex < 0 || onAttributeValue) {
            return false;
        }
        onAttributeValue = true;
        return true;
    }

    private int findAttribute(String qualifiedName) {
        for (int i = 0; i < getAttributeCount(); i++) {
            // Matches the qualified name as written, e.g. "p:a".
            if (attributes.get(i)[4].equals(qualifiedName)) {
                return i;
            }
        }
        return -1;
    }

    private int findAttribute(String name, String namespace) {
        // A null namespace matches attributes that have no namespace.
        String uri = namespace != null ? namespace : "";
        for (int i = 0; i < getAttributeCount(); i++) {
            if (attributes.get(i)[1].equals(name) && attributes.get(i)[2].equals(uri)) {
                return i;
            }
        }
        return -1;
    }

    /** Moves to the attribute of this qualified name. */
    @Override
    public boolean isPropertySupported(String propertyName) {
        int index = findAttribute(propertyName);
        if (index < 0) {
            return false;
        }
        attributeIndex = index;
        onAttributeValue = false;
        return true;
    }

    /** Moves to the attribute of this local name and namespace URI. */
    @Override
    public boolean hasAttribute(String name, String namespace) {
        int index = findAttribute(name, namespace);
        if (index < 0) {
            return false;
        }
        attributeIndex = index;
        onAttributeValue = false;
        return true;
    }

    @Override
    public String getAttributeByName(String name) {
        // Unlike isPropertySupported and hasAttribute, the two lookups by name don't move the
        // reader.
        int index = findAttribute(name);
        return index < 0 ? null : attributes.get(index)[3];
    }

    /** The value of the attribute of this local name and namespace URI, or null. */
    @Override
    public String lookupAttribute(String name, String namespace) {
        int index = findAttribute(name, namespace);
        return index < 0 ? null : attributes.get(index)[3];
    }

    /** Entity references are always expanded, so the reader never stops on one to resolve. */
    @Override
    public void reset() {
        throw new InvalidStateException("The current node is not an entity reference to resolve.");
    }

    @Override
    public void close() {
        // State 4 makes next() return false from now on. Both sources are closed and dropped, so a
        // second close leaves them alone.
        state = 4;
        setNode(0, "", "", "", "");
        if (textReader != null) {
            textReader.close();
            textReader = null;
        }
        if (byteSource != null) {
            byteSource.close();
            byteSource = null;
        }
    }

    // ---- line information ----

    /** Line information is always known. */
    @Override
    public boolean isEof() {
        return true;
    }

    /** The line of the current node, from 1. */
    @Override
    public int getOffset() {
        // Before the first next() no text is loaded, so both line and column read 0.
        return text == null ? 0 : lineAt(nodeStart);
    }

    /** The position of the current node in its line, from 1. */
    @Override
    public int getDepth() {
        return text == null ? 0 : columnAt(nodeStart);
    }
}
