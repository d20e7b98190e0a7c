/*
 * Builds configured XML pull readers from a text source and supplies shared navigation built on a
 * small set of abstract cursor methods. create and createNamed copy or default the options, build
 * a parse context whose name table comes from the options' lazy cache or a new intern pool, and
 * hand off to createReader. createReader builds a BufferedXmlReader, and configure pushes every
 * option into it. applyConformance then either returns that reader or wraps it in a ReaderWrapper.
 * Skip, subtree, attribute and text helpers rely only on the event type, depth, state and the next
 * and moveToContent methods that subclasses implement.
 */
package app.forms.runtime.core.system.xml;

import app.forms.port.system.core.io.TextReader;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.common.runtime.interop.system.core.Disposable2;

public abstract class AbstractXmlStreamReader implements Disposable2 {
    private NamespaceContext namespaceScope;
    /**
     * Options for this reader, set by applyConformance or configure; for a wrapped reader
     * configure stores the same options on the wrapper.
     */
    private ParserOptions config;

    protected AbstractXmlStreamReader() { }

    /**
     * A null context gets a fresh one with an empty name, and null settings become default
     * options, so configure never sees null options.
     */
    public static AbstractXmlStreamReader createReader(TextReader reader, ParserOptions settings, ParseContext parserContext) {
        final ParserOptions options = copyOrDefault(settings);
        final ParseContext context = parserContext != null ? parserContext : newParseContext(options, StringUtils2.EMPTY);
        return configure(new BufferedXmlReader(context.getSource(), reader, versionFor(options), context), options);
    }

    private static int versionFor(ParserOptions options) {
        final int version = options != null ? options.getVersion() : 0;
        // Maps any version other than 1 to 9, so 0, 2 or any unknown value all pick 9.
        return version == 1 ? 1 : 9;
    }

    private static ParserOptions copyOrDefault(ParserOptions v) {
        // Copies the options so that later setVersion calls in applyConformance never change the
        // caller's object.
        return v == null ? new ParserOptions() : v.copy();
    }

    public static AbstractXmlStreamReader createNamed(TextReader reader, ParserOptions settings, String name) {
        // createReader copies these options again, so the context and the reader hold separate
        // copies.
        final ParserOptions options = copyOrDefault(settings);
        final ParseContext context = newParseContext(options, name);
        return createReader(reader, options, context);
    }

    public static AbstractXmlStreamReader create(TextReader reader) {
        return create(reader, null);
    }

    private static AbstractXmlStreamReader applyConformance(AbstractXmlStreamReader reader, ParserOptions opts) {
        final int sourceLevel;
        if (reader instanceof BufferedXmlReader) {
            sourceLevel = ((BufferedXmlReader) reader).getConformance();
        } else {
            // The source level comes from the buffered reader's conformance, else from the
            // reader's own options, else from the requested options.
            sourceLevel = (reader.getConfig() != null) ? reader.getConfig().getVersion() : opts.getVersion();
        }

        final int requestedLevel = opts.getVersion();
        // A requested level of 0 accepts whatever the source has, and any other value must match
        // it. For example, source 9 with request 1 throws, while request 0 adopts 9.
        if (requestedLevel != 0 && sourceLevel != requestedLevel) {
            throw new InvalidStateException(StringUtils2.format("ConformanceLevel cannot be overwritten by a wrapping XmlReader. The source reader has {0}, while {1} is specified.", sourceLevel, requestedLevel));
        }

        opts.setVersion(sourceLevel);

        // A wrapper is needed only when coalescing or either expansion option is on; otherwise the
        // reader itself takes the options and is returned unwrapped.
        if (!opts.isCoalescing() && !opts.isExpandEntities() && !opts.isExpanded()) {
            reader.config = opts;
            return reader;
        } else {
            return new ReaderWrapper(reader, opts);
        }
    }

    private static AbstractXmlStreamReader configure(BufferedXmlReader textReader, ParserOptions options) {
        textReader.setSymbolTable(options.getSymbolTable());
        textReader.setEnabled(true);
        textReader.setMode(1);

        // Comment skipping and namespaces are changed only away from the reader's defaults; the
        // other settings are always copied across.
        if (options.isIgnoreComments()) {
            textReader.setIgnoreComments(true);
        }

        if (!options.isNamespaces()) {
            textReader.setNamespaces(false);
        }

        textReader.setValidating(options.isValidating());
        textReader.setVersion(options.getVersion());
        textReader.setLimits(options.getEntityDepth(), options.getBufferSize());

        // The lazy cache is applied only when present, which keeps the reader's own symbol
        // handling when none is set.
        if (options.getLazyCache() != null) {
            textReader.setLazyCache(options.getLazyCache());
        }

        AbstractXmlStreamReader result = applyConformance(textReader, options);
        // Stores the options on whichever object applyConformance returned, so getConfig on a
        // ReaderWrapper also answers with these options.
        result.config = options;
        return result;
    }

    public static AbstractXmlStreamReader create(TextReader reader, ParserOptions settings) {
        return createNamed(reader, settings, StringUtils2.EMPTY);
    }

    private static ParseContext newParseContext(ParserOptions options, String name) {
        NamespaceResolver nameTable;
        final NamespaceResolver configured = options.getLazyCache();
        if (configured == null) {
            // Without a lazy cache each context gets its own intern pool, so names are not shared
            // between readers.
            nameTable = new StringInternPool();
        } else {
            nameTable = configured;
        }
        final NamespaceContext namespaceContext = new NamespaceContext(nameTable);
        int state = 0;
        // The context starts in state 0 with only the name table, namespace context and name
        // filled in.
        return new ParseContext(nameTable, namespaceContext, null, null, null, null, name, null, state, null);
    }

    private String describeLocation() {
        final LocationInfo locInfo;
        if (this instanceof LocationInfo) {
            locInfo = (LocationInfo) this;
        } else {
            locInfo = null;
        }

        // Location text appears only for readers that implement LocationInfo and report isEof; all
        // others add nothing to the message.
        if (locInfo != null && locInfo.isEof()) {
            return StringUtils2.format(" {0} (line {1}, column {2})", getNodeName(), locInfo.getOffset(), locInfo.getDepth());
        } else {
            return StringUtils2.EMPTY;
        }
    }

    public boolean skipToElement(String name) {
        // Works only in state 1; other states give false without moving.
        if (getState() != 1) {
            return false;
        }
        moveToContent();
        final int depth = getNodeDepth();

        while (true) {
            // Each pass first skips the current node with its whole subtree, so the element the
            // search starts on is never matched itself.
            skip();
            // Leaving the starting depth ends the search, so it only scans nodes at or below the
            // start level and never climbs into the parent.
            if (atEndOfInput() || depth > getNodeDepth()) {
                return false;
            }
            if (getEventType() == 1 && StringUtils2.equalsSafe(name, getQualifiedName())) {
                break;
            }
        }
        return true;
    }

    /**
     * Moves to the next content node (from an attribute back to its element; past declarations,
     * document types, comments, processing instructions and whitespace) and tells whether that
     * node is a start tag.
     */
    public boolean isStartElement() {
        // Other node types are passed over by next until a content type is met or input ends,
        // which returns false and ends the loop.
        do {
            switch (getEventType()) {
                case 2:
                    moveToContent();
                    return getEventType() == 1;
                case 1:
                case 3:
                case 4:
                case 5:
                case 15:
                case 16:
                    return getEventType() == 1;
                default:
                    break;
            }
        } while (next());
        return getEventType() == 1;
    }

    public abstract int getEventType();

    public ParserOptions getConfig() {
        return config;
    }

    public abstract boolean hasNextToken();

    final NamespaceContext getNamespaceScope() {
        return namespaceScope;
    }

    public boolean isValidating() {
        return false;
    }

    public abstract boolean advance();

    public abstract int getAttributeCount();

    public abstract String getNodeName();

    public AbstractXmlStreamReader readSubtree() {
        if (getEventType() != 1) {
            throw new InvalidStateException(StringUtils2.format("ReadSubtree() can be invoked only when the reader is positioned on an element. Current node is {0}. {1}", getEventType(), describeLocation()));
        }
        // The returned cursor wraps this reader, so advancing it also moves this reader.
        return new DelegatingNodeCursor(this);
    }

    public abstract boolean nextAttribute();

    public void skip() {
        if (getState() != 1) {
            return;
        }
        moveToContent();

        if (getEventType() == 1 && !isEmptyElement()) {
            // Example: on <a> at depth 0 with child <b/>, next reaches b at depth 1 and continues,
            // then stops when the depth returns to 0.
            int level = getNodeDepth();
            // read until the reader is back at the element's own depth
            while (next() && level < getNodeDepth()) { }
            // When the loop stops on a type 15 node, one more next moves past it to the following
            // sibling.
            if (getEventType() == 15) {
                next();
            }
        } else {
            // Attributes, text and empty elements need only one next to get past.
            next();
        }
    }

    public boolean isCoalescing() {
        return false;
    }

    public abstract String getAttributeByName(String name);

    public abstract boolean atEndOfInput();

    public abstract boolean moveToContent();

    @Override
    public void dispose() {
        // State 4 means the reader is already closed here, so close is not called a second time.
        if (getState() != 4) {
            close();
        }
    }

    public abstract boolean isPropertySupported(String propertyName);

    public String getAttributeValue(String name) {
        return getAttributeByName(name);
    }

    /** The character encoding of the source when the reader knows it, else empty. */
    public String getEncoding() {
        return StringUtils2.EMPTY;
    }

    public SchemaType getSchemaType() {
        return null;
    }

    public abstract String getText();

    public void moveToAttribute(int index) {
        // Only the upper bound is checked; with zero attributes every index throws.
        if (index >= getAttributeCount()) {
            throw new ArgumentOutOfRangeException();
        }
        // advance goes to the first attribute, and each nextAttribute moves one further. Index 2
        // means advance, then nextAttribute twice.
        advance();

        for (int n = 0; n < index; n++) {
            nextAttribute();
        }
    }

    public abstract NamespaceResolver getNamespaceResolver();

    public abstract String getLocalName();

    public abstract boolean isEmptyElement();

    public String getElementText() {
        // An empty string comes back in any state other than 1 and on type 15 nodes, and the
        // reader does not move.
        if (getState() != 1 || getEventType() == 15) {
            return StringUtils2.EMPTY;
        }
        switch (getEventType()) {
            case 1:
            case 2: {
                final TextBuilder buffer = new TextBuilder();
                final TextCopier copier = new TextCopier(buffer);
                // For types 1 and 2 the copier writes the node's text into the buffer, which
                // becomes the result.
                copier.copyFrom(this, false);
                return buffer.toString();
            }
            default:
                // Other node types are skipped and give an empty string.
                skip();
                return StringUtils2.EMPTY;
        }
    }

    public abstract boolean next();

    public abstract void close();

    public String getQualifiedName() {
        // getPrefix must not be null. Prefix "xs" with local name "element" yields "xs:element",
        // and an empty prefix yields only the local name.
        if (getPrefix().length() > 0) {
            return StringUtils2.concatAll(getPrefix(), ":", getLocalName());
        } else {
            return getLocalName();
        }
    }

    public abstract String getNamespaceUri();

    public boolean hasAttributes() {
        return getAttributeCount() > 0;
    }

    public abstract String lookupAttribute(String prefix, String localName);

    public abstract void reset();

    public abstract int getNodeDepth();

    public abstract String getNamespaceOfPrefix(String prefix);

    public abstract int getState();

    public abstract boolean hasAttribute(String namespace, String name);

    public abstract String getPrefix();

    public String getAttributeValueNs(String name, String ns) {
        return lookupAttribute(name, ns);
    }
}
