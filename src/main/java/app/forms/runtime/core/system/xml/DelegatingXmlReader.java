/*
 * Wraps an XML stream reader and, on the first next call, builds a validating reader chain over it
 * that is chosen by the validation type. Every later call goes to that chain, which is held in
 * delegate. Until that call delegate is null, so most queries return a neutral default such as
 * false, 0, an empty string or null. Configuration, node name, namespace resolver, prefix lookup
 * and close go straight to the base reader instead. The validation type may only be changed before
 * that first read, and handleValidation sends validation events either to registered handlers or,
 * when there are none, turns severity 0 events into exceptions.
 */
package app.forms.runtime.core.system.xml;

import app.imaging.engine.image.internal.runtime.exceptions.IndexOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.InvalidStateException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.forms.lib.core.system.text.TextBuilder;
import app.forms.common.runtime.interop.system.core.StringUtils2;

@Deprecated
public class DelegatingXmlReader extends AbstractXmlStreamReader implements TypedSource, LocationInfo, PositionInfo {
    /**
     * Created by the first next call for every supported validation type and null before then,
     * which is why setDepth and getTypeInfo test it.
     */
    private ValidatingReader validatingReader;
    public final ErrorReporter validationHandler;
    /**
     * Null until the first next call; the null checks throughout this class mark that
     * not-yet-started state.
     */
    private AbstractXmlStreamReader delegate;
    /**
     * Set together with defaultMode only when the base reader is not a BufferedXmlReader, so
     * resolveMode falls back to it in exactly that case.
     */
    private boolean hasDefaultMode;
    private NodeListWrapper nodeListWrapper;
    private AbstractXmlStreamReader baseReader;
    /**
     * Non-null only when the base reader is itself a BufferedXmlReader; in that case its default
     * mode and enabled flag take precedence.
     */
    private BufferedXmlReader bufferedReader;
    /**
     * Starts at 1 and is read back through getEntityHandling.
     */
    private int depth;
    private int validationType;
    private TextBuilder textBuffer;
    private SchemaValidator schemaValidator;
    private ValidationMode defaultMode;

    /**
     * Both fields are private and set only in the constructor, which assigns either bufferedReader
     * or the default mode, so the code here never reaches the null return.
     */
    private ValidationMode resolveMode() {
        if (this.bufferedReader != null) {
            return this.bufferedReader.getDefaultMode();
        }
        if (this.hasDefaultMode) {
            return this.defaultMode;
        }
        return null;
    }

    /**
     * Reports 0 before the first read, while the delegate is validating, or when the delegate does
     * not implement LocationInfo.
     */
    @Override
    public int getOffset() {
        if (isValidating()) {
            return 0;
        }
        AbstractXmlStreamReader info = this.delegate;
        LocationInfo locationInfo = info instanceof LocationInfo ? (LocationInfo) info : null;
        if (locationInfo != null) {
            return locationInfo.getOffset();
        }
        return 0;
    }

    /**
     * The value is also pushed into the validating reader, but only once the first next call has
     * created it.
     */
    public void setDepth(int depth) {
        this.depth = depth;
        ValidatingReader validatingReader = this.validatingReader;
        if (validatingReader != null) {
            validatingReader.setDepth(depth);
        }
    }

    @Override
    public int getEventType() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return 0;
        }
        return abstractXmlStreamReader.getEventType();
    }

    /**
     * With no buffered base reader there is no switch to consult, so buffering counts as enabled
     * and getText and getLocalName pass the delegate's values through.
     */
    public boolean isBufferEnabled() {
        if (this.bufferedReader != null) {
            return this.bufferedReader.isEnabled();
        }
        return true;
    }

    /**
     * Falls back to the base reader before the first read, so the configuration is available on a
     * reader that has not started.
     */
    @Override
    public ParserOptions getConfig() {
        if (this.delegate == null) {
            return this.baseReader.getConfig();
        }
        return this.delegate.getConfig();
    }

    @Override
    public boolean hasNextToken() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return false;
        }
        return abstractXmlStreamReader.hasNextToken();
    }

    @Override
    public int getDepth() {
        if (isValidating()) {
            return 0;
        }
        AbstractXmlStreamReader info = this.delegate;
        LocationInfo locationInfo = info instanceof LocationInfo ? (LocationInfo) info : null;
        if (locationInfo != null) {
            return locationInfo.getDepth();
        }
        return 0;
    }

    @Override
    public boolean isValidating() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return false;
        }
        return abstractXmlStreamReader.isValidating();
    }

    @Override
    public boolean advance() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return false;
        }
        return abstractXmlStreamReader.advance();
    }

    @Override
    public int getAttributeCount() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return 0;
        }
        return abstractXmlStreamReader.getAttributeCount();
    }

    /**
     * Prefers the validating reader, which exists only after the first next call. Before that, the
     * base reader's type info is used if it is a TypedSource; otherwise null is returned.
     */
    @Override
    public ParseContext getTypeInfo() {
        ValidatingReader validatingReader = this.validatingReader;
        if (validatingReader != null) {
            return validatingReader.getTypeInfo();
        }
        AbstractXmlStreamReader info = this.baseReader;
        TypedSource typedSource = info instanceof TypedSource ? (TypedSource) info : null;
        if (typedSource != null) {
            return typedSource.getTypeInfo();
        }
        return null;
    }

    @Override
    public String getNodeName() {
        if (this.delegate == null) {
            return this.baseReader.getNodeName();
        }
        return this.delegate.getNodeName();
    }

    @Override
    public boolean nextAttribute() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return false;
        }
        return abstractXmlStreamReader.nextAttribute();
    }

    @Override
    public boolean isCoalescing() {
        return true;
    }

    /**
     * The name goes to the delegate's getAttributeValue; a null result can also just mean the
     * reader has not started.
     */
    @Override
    public String getAttributeByName(String nameOrValue) {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return null;
        }
        return abstractXmlStreamReader.getAttributeValue(nameOrValue);
    }

    @Override
    public boolean atEndOfInput() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return false;
        }
        return abstractXmlStreamReader.atEndOfInput();
    }

    @Override
    public boolean isEof() {
        AbstractXmlStreamReader info = this.delegate;
        LocationInfo locationInfo = info instanceof LocationInfo ? (LocationInfo) info : null;
        return locationInfo != null && locationInfo.isEof();
    }

    @Override
    public boolean moveToContent() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return false;
        }
        return abstractXmlStreamReader.moveToContent();
    }

    @Override
    public boolean isPropertySupported(String name) {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return false;
        }
        return abstractXmlStreamReader.isPropertySupported(name);
    }

    /** The namespace URI of the node (getText in this reader family). */
    @Override
    public String getText() {
        if (this.delegate == null) {
            return StringUtils2.EMPTY;
        }
        // With the buffer disabled, the text is returned as empty even though a delegate exists.
        if (!isBufferEnabled()) {
            return StringUtils2.EMPTY;
        }
        return this.delegate.getText();
    }

    @Override
    public void moveToAttribute(int index) {
        // Unlike the other accessors, moving to an attribute before the first read is an error
        // rather than a default value.
        if (this.delegate == null) {
            throw new IndexOutOfRangeException("Reader is not started.");
        }
        this.delegate.moveToAttribute(index);
    }

    @Override
    public NamespaceResolver getNamespaceResolver() {
        if (this.delegate == null) {
            return this.baseReader.getNamespaceResolver();
        }
        return this.delegate.getNamespaceResolver();
    }

    @Override
    public String getLocalName() {
        if (this.delegate == null) {
            return StringUtils2.EMPTY;
        }
        // When the buffer is disabled, the qualified name stands in for the local name, so p:item
        // is returned where item would otherwise be.
        if (!isBufferEnabled()) {
            return this.delegate.getQualifiedName();
        }
        return this.delegate.getLocalName();
    }

    @Override
    public boolean isEmptyElement() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return false;
        }
        return abstractXmlStreamReader.isEmptyElement();
    }

    public NodeListWrapper getNodeList() {
        // Created once and cached, and the namespace resolver is captured at that moment. When
        // next makes this call, delegate is still null, so the node list is tied to the base
        // reader's resolver.
        if (this.nodeListWrapper == null) {
            NamespaceResolver namespaceResolver = getNamespaceResolver();
            this.nodeListWrapper = new NodeListWrapper(namespaceResolver);
        }
        return this.nodeListWrapper;
    }

    @Override
    public boolean next() {
        // The underlying reader is created on the first read, according to the validation type
        if (this.delegate == null) {
            // Types 0, 1 and 4 wrap the validating reader in a ValidationWrapper that carries a
            // listener on this reader, type 2 uses the validating reader directly, and type 3 is
            // refused.
            switch (getValidationType()) {
                case 0:
                case 1:
                case 4:
                    this.validatingReader = new ValidatingReader(this.baseReader, this);
                    ValidationWrapper validationWrapper = new ValidationWrapper(this.validatingReader);
                    validationWrapper.listeners.addListener(new ReaderListener(this));
                    validationWrapper.setDepth(getValidationType());
                    validationWrapper.setDelegate(getNodeList().getDelegate());
                    validationWrapper.setDefaultMode(resolveMode());
                    // delegate is assigned before begin runs, so any call back into this reader
                    // during begin would already see the wrapper rather than the not-started
                    // defaults.
                    this.delegate = validationWrapper;
                    this.validatingReader.begin(resolveMode());
                    break;
                case 2:
                    this.validatingReader = new ValidatingReader(this.baseReader, this);
                    this.delegate = this.validatingReader;
                    this.validatingReader.begin(resolveMode());
                    break;
                case 3:
                    throw new NotSupportedException();
            }
            // Cached only when the chosen delegate also implements SchemaValidator; otherwise it
            // is null.
            this.schemaValidator = this.delegate instanceof SchemaValidator ? (SchemaValidator) this.delegate : null;
        }
        return this.delegate.next();
    }

    @Override
    public void close() {
        // An unstarted reader closes the base reader directly, while a started one closes the
        // chain that was built over it.
        if (this.delegate == null) {
            this.baseReader.close();
        } else {
            this.delegate.close();
        }
    }

    public void setValidationType(int validationType) {
        // The guard passes while no delegate exists, because getState then reports 0; once next
        // has built the chain, a nonzero state makes this setter throw.
        if (getState() != 0) {
            throw new InvalidStateException("ValidationType cannot be set after the first call to Read method.");
        }
        switch (this.validationType) {
            case 0:
            case 1:
            case 2:
            case 4:
                this.validationType = validationType;
                return;
            case 3:
                throw new NotSupportedException();
            default:
                return;
        }
    }

    public int getValidationType() {
        return this.validationType;
    }

    @Override
    public String getQualifiedName() {
        if (this.delegate == null) {
            return StringUtils2.EMPTY;
        }
        return this.delegate.getQualifiedName();
    }

    /**
     * Returns the value stored by setDepth, which is 1 by default.
     */
    public int getEntityHandling() {
        return this.depth;
    }

    /** The value of the node (getNamespaceUri in this reader family). */
    @Override
    public String getNamespaceUri() {
        if (this.delegate == null) {
            return StringUtils2.EMPTY;
        }
        return this.delegate.getNamespaceUri();
    }

    @Override
    public String lookupAttribute(String name, String namespaceUri) {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return null;
        }
        return abstractXmlStreamReader.getAttributeValueNs(name, namespaceUri);
    }

    @Override
    public void reset() {
        this.delegate.reset();
    }

    @Override
    public int getNodeDepth() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        return abstractXmlStreamReader == null ? 0 : abstractXmlStreamReader.getNodeDepth();
    }

    /**
     * Registered handlers always receive the event. Without handlers, an exception is thrown only
     * for severity 0 when the validation type is nonzero, and any other event is dropped. For
     * example, type 1 with no handlers and a severity 0 event throws the event's exception.
     */
    final void handleValidation(Object sender, ValidationEvent e) {
        if (this.validationHandler != null && this.validationHandler.hasHandlers()) {
            this.validationHandler.invoke(sender, e);
        } else if (getValidationType() != 0 && e.getSeverity() == 0) {
            throw e.getException();
        }
    }

    public DelegatingXmlReader(AbstractXmlStreamReader baseReader) {
        this.validationHandler = new ErrorReporter();
        this.baseReader = baseReader;
        // A buffered base reader supplies its own default mode, so the fallback
        // DefaultValidationMode is created only when the base reader is not buffered.
        this.bufferedReader = baseReader instanceof BufferedXmlReader ? (BufferedXmlReader) baseReader : null;
        if (this.bufferedReader == null) {
            this.defaultMode = new DefaultValidationMode();
            this.hasDefaultMode = true;
        }
        this.depth = 1;
        // The validation type defaults to 1, which selects the ValidationWrapper chain on the
        // first read.
        this.validationType = 1;
        this.textBuffer = new TextBuilder();
    }

    @Override
    public String getNamespaceOfPrefix(String prefix) {
        if (this.delegate != null) {
            return this.delegate.getNamespaceOfPrefix(prefix);
        }
        return this.baseReader.getNamespaceOfPrefix(prefix);
    }

    /**
     * Returns 0 before the first read, which is the state that setValidationType requires.
     */
    @Override
    public int getState() {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return 0;
        }
        return abstractXmlStreamReader.getState();
    }

    @Override
    public boolean hasAttribute(String name, String namespaceUri) {
        AbstractXmlStreamReader abstractXmlStreamReader = this.delegate;
        if (abstractXmlStreamReader == null) {
            return false;
        }
        return abstractXmlStreamReader.hasAttribute(name, namespaceUri);
    }

    @Override
    public String getPrefix() {
        if (this.delegate == null) {
            return StringUtils2.EMPTY;
        }
        return this.delegate.getPrefix();
    }
}
