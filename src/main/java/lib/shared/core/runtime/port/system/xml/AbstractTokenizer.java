package lib.shared.core.runtime.port.system.xml;

import app.forms.runtime.core.system.xml.ParserOptions;
import app.forms.runtime.core.system.ArgumentOutOfRangeException2;
import app.forms.common.runtime.interop.system.core.StringUtils2;
import app.forms.core.internal.platform.system.io.TextBufferWriter;

public abstract class AbstractTokenizer implements app.forms.runtime.core.system.Disposable2 {

    private ParserOptions scope;

    @Override
    public void dispose() {
        if (getState() != 4)
            close();
    }

    public abstract boolean moveToFirstToken();

    public abstract void flush();

    public abstract void close();

    public abstract boolean isEmptyElement();

    public abstract boolean moveToToken(String token);

    public abstract boolean isAtEnd();

    public abstract boolean readValue();

    /**
     * Returns the type of the current token
     */
    public abstract int getTokenType();

    public abstract int getDepth();

    public abstract String getLocalName();

    public abstract String getNamespaceUri();

    public abstract String getValue();

    public abstract String getAttributeNs(String name, String prefix);

    public String getAttributeValueNs(String name, String prefix) {
        return getAttributeNs(name, prefix);
    }

    public abstract boolean moveToTokenNs(String prefix, String isAttribute);

    public abstract String getPrefix();

    public abstract String getBaseUri();

    public abstract TextTransform getTextTransform();

    public boolean hasTokens() {
        return getTokenCount() > 0;
    }

    public abstract boolean read();

    public abstract String lookupNamespace(String prefix);

    public abstract boolean moveToElement();

    public abstract int getTokenCount();

    /**
     * Skips the current token; a non-empty element is skipped together
     * with everything nested inside it
     */
    public void skipWhitespace() {
        // Only acts in state 1; in any other state the reader does not move.
        if (getState() != 1)
            return;

        // Returns from an attribute to its owner element first, so the skip covers the whole
        // element.
        moveToElement();
        if (getTokenType() != 1 || isEmptyElement())
            read();
        else {
            // Reads until the depth drops back to the element's own depth, which lands on its
            // closing token.
            int pos = getDepth();
            while (read() && pos < getDepth())
                ;
            // step past the closing token of the skipped element
            if (getTokenType() == 15)
                read();
        }
    }

    /**
     * Gets the fully-qualified name of this node
     * @return The fully-qualified name of this node
     */
    public String getQualifiedName() {
        return (getPrefix().length() > 0) ? StringUtils2.concat(getPrefix(), ":",
                getLocalName()) : getLocalName();
    }

    /** Whether resolveEntity can expand the entity reference the reader is on (CanResolveEntity). */
    public boolean isLenient() {
        return false;
    }

    /** Expands the entity reference the reader is on; only a reader whose isLenient() is true can. */
    public void resolveEntity() {
        throw new app.forms.runtime.core.system.InvalidOperationException("This reader cannot resolve entities.");
    }

    /** Whether the attribute the reader is on has its value from a DTD default (IsDefault). */
    public boolean isCustom() {
        return false;
    }

    public NodeMarker getMarker() {
        return null;
    }

    public void skipTokens(int count) {
        // count must be below the token count; positioning then starts from the first token, so
        // skipTokens(0) selects the first.
        if (count >= getTokenCount())
            throw new ArgumentOutOfRangeException2();
        int pos = 0;

        moveToFirstToken();

        for (; pos < count; pos++)
            moveToNextToken();
    }

    public abstract boolean moveToNextToken();

    public abstract String getAttribute(String name);

    public String getAttributeValue(String name) {
        return getAttribute(name);
    }

    /**
     * Writes the current element or attribute as text; any other token
     * is skipped and yields an empty string
     */
    public String readLiteral() {
        // A closing token (type 15) or a reader outside state 1 gives an empty string without
        // moving.
        if (getState() != 1 || getTokenType() == 15)
            return StringUtils2.EMPTY;

        int type = getTokenType();
        if (type != 1 && type != 2) {
            skipWhitespace();
            return StringUtils2.EMPTY;
        }

        TextBufferWriter textWriter = new TextBufferWriter();
        // Writing the node advances the reader past it, so the call consumes the element or
        // attribute.
        new BoundsTracker(textWriter, null, false).writeNode(
                this, false);
        return textWriter.toString();
    }

    public abstract int getState();

    final MarkerHolder getContext() {
        return context;
    }

    public ParserOptions getScope() {
        return scope;
    }

    protected AbstractTokenizer() {
    }

    private MarkerHolder context;
}
