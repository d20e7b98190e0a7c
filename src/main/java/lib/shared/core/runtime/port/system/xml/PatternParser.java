/*
 * Adapts a BufferedXmlReader to the tokenizer interface. A stream is first read fully and decoded
 * to a string, so both constructors end with one reader over text held in memory. Navigation and
 * node properties are forwarded to the reader call by call. read() also skips the whitespace nodes
 * that whitespaceHandling leaves out. The name table comes from the parser context when it has
 * one; otherwise an adapter wraps the reader's namespace resolver.
 */
package lib.shared.core.runtime.port.system.xml;

import app.forms.core.internal.platform.system.io.AbstractStream;
import app.forms.port.system.core.io.StringInput;
import app.forms.runtime.core.system.xml.BufferedXmlReader;
import app.forms.runtime.core.system.xml.NamespaceResolver;

import java.io.ByteArrayOutputStream;

/**
 * XML text reader over a stream or a string of XML, read as a document (fragment type 9) or as
 * element content (1), for example an external or internal entity's replacement text. The parsing
 * is that of BufferedXmlReader; the name table is the parser context's when one is given.
 */
public class PatternParser extends AbstractTokenizer implements ParserContextSupport {
    private final BufferedXmlReader reader;
    private final ElementState parserContext;

    public PatternParser(AbstractStream stream, int fragmentType, ElementState context) {
        // A null stream is parsed as empty text rather than failing, and a non-null stream is read
        // to its end before parsing begins.
        this(stream == null ? "" : BufferedXmlReader.decodeText(readAll(stream)), fragmentType, context);
    }

    public PatternParser(String xml, int fragmentType, ElementState context) {
        // Null text is likewise treated as empty text.
        this.reader = new BufferedXmlReader("", new StringInput(xml != null ? xml : ""), fragmentType, null);
        // Fragment type 1 sets version 1; any other type, including 9, sets version 0.
        this.reader.setVersion(fragmentType == 1 ? 1 : 0);
        this.parserContext = context;
    }

    /**
     * Only stored and returned here; read() and the other members do not consult it.
     */
    private BitmapUtil resolver;
    private boolean normalizing;

    /** The resolver of external entities and DTD subsets (null: none). */
    public BitmapUtil getResolver() {
        return resolver;
    }

    public void setResolver(BitmapUtil resolver) {
        this.resolver = resolver;
    }

    /** True when attribute values are to be normalized (white space to spaces) as XML 1.0 says. */
    public boolean isNormalizing() {
        return normalizing;
    }

    public void setNormalizing(boolean normalizing) {
        this.normalizing = normalizing;
    }

    /** The parser context given at construction, or null. */
    @Override
    public ElementState getNamespaceContext() {
        return parserContext;
    }

    private static byte[] readAll(AbstractStream stream) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Reads in chunks of 8192 bytes, so the whole input is held in memory before decoding.
        byte[] buffer = new byte[8192];
        int n;
        // The loop ends on any count of zero or less, so a readInto returning 0 is taken as end of
        // stream.
        while ((n = stream.readInto(buffer, 0, buffer.length)) > 0) {
            out.write(buffer, 0, n);
        }
        return out.toByteArray();
    }

    /**
     * Starts at 0, so all whitespace is reported until the handling is set. For other values, any
     * nonzero value skips type 13 and only 2 skips type 14, so for example 5 behaves like 1.
     */
    private int whitespaceHandling;

    /** Which whitespace read() reports: 0 all, 1 only significant whitespace, 2 none. */
    public int getWhitespaceHandling() {
        return whitespaceHandling;
    }

    public void setWhitespaceHandling(int value) {
        whitespaceHandling = value;
    }

    @Override
    public boolean read() {
        // Example: with handling 1, after two type 13 nodes and then an element, next is called
        // until the element is current. If input ends during the skipping, read returns false.
        boolean more = reader.next();
        // Whitespace nodes the handling leaves out are read past: type 13 unless all whitespace
        // is reported, type 14 (significant) only when none is.
        while (more && ((whitespaceHandling != 0 && getTokenType() == 13)
                || (whitespaceHandling == 2 && getTokenType() == 14))) {
            more = reader.next();
        }
        return more;
    }

    @Override
    public int getTokenType() {
        return reader.getEventType();
    }

    @Override
    public int getDepth() {
        return reader.getNodeDepth();
    }

    @Override
    public String getLocalName() {
        return reader.getLocalName();
    }

    @Override
    public String getNamespaceUri() {
        return reader.getText();
    }

    @Override
    public String getValue() {
        return reader.getNamespaceUri();
    }

    @Override
    public String getPrefix() {
        return reader.getPrefix();
    }

    @Override
    public String getBaseUri() {
        return reader.getNodeName();
    }

    @Override
    public boolean isEmptyElement() {
        return reader.isEmptyElement();
    }

    @Override
    public boolean isAtEnd() {
        return reader.atEndOfInput();
    }

    @Override
    public int getState() {
        return reader.getState();
    }

    @Override
    public int getTokenCount() {
        return reader.getAttributeCount();
    }

    @Override
    public boolean moveToFirstToken() {
        return reader.advance();
    }

    @Override
    public boolean moveToNextToken() {
        return reader.nextAttribute();
    }

    @Override
    public boolean moveToToken(String token) {
        return reader.isPropertySupported(token);
    }

    @Override
    public boolean moveToTokenNs(String name, String namespace) {
        return reader.hasAttribute(name, namespace);
    }

    @Override
    public boolean moveToElement() {
        return reader.moveToContent();
    }

    @Override
    public boolean readValue() {
        return reader.hasNextToken();
    }

    @Override
    public String getAttribute(String name) {
        return reader.getAttributeByName(name);
    }

    @Override
    public String getAttributeNs(String name, String namespace) {
        return reader.lookupAttribute(name, namespace);
    }

    @Override
    public String lookupNamespace(String prefix) {
        return reader.getNamespaceOfPrefix(prefix);
    }

    /** Entity references are expanded while reading, so there is none to resolve. */
    @Override
    public void flush() {
        reader.reset();
    }

    @Override
    public void close() {
        reader.close();
    }

    /** The parser context's name table, else one over the reader's own. */
    @Override
    public TextTransform getTextTransform() {
        // The parser context's table is used only when both the context and its getContext result
        // are non-null.
        if (parserContext != null && parserContext.getContext() != null) {
            return parserContext.getContext();
        }
        final NamespaceResolver names = reader.getNamespaceResolver();
        // A new adapter is built on every call, but each one works over the same resolver from the
        // reader.
        return new TextTransform() {
            @Override
            public String normalize(String s) {
                return names.intern(s);
            }

            @Override
            public String unescape(String s) {
                return names.lookup(s);
            }

            @Override
            public String fromChars(char[] chars, int st, int count) {
                return names.internChars(chars, st, count);
            }
        };
    }
}
