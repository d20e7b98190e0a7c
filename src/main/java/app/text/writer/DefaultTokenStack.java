/*
 * Keeps a stack of Token objects in an ArrayStack, along with two independent booleans, indent and
 * line break, that only their setters and getters touch. Reading by index copies the whole stack
 * into a new array and maps index i to array position size-1-i. Copying reads the source with get
 * from index 0 upward and pushes each token in that order; copyAndClear builds such a copy and
 * then empties this stack.
 */
package app.text.writer;

import app.forms.runtime.lang.core.CacheStorage.ArrayStack;

/**
 * Default implementation of TokenStack.
 */
public class DefaultTokenStack implements TokenStack {

    /**
     * Line break flag.
     */
    private boolean lineBreak;

    /**
     * Indent flag.
     */
    private boolean indent;

    /**
     * Holds the tokens.
     */
    private ArrayStack tokens = new ArrayStack();

    /**
     * <p>
     * Constructor for DefaultTokenStack.
     * </p>
     */
    public DefaultTokenStack() {
        super();
    }

    /**
     * <p>
     * Constructor for DefaultTokenStack.
     * </p>
     *
     * @param args a {@link TokenStack} object.
     */
    public DefaultTokenStack(final TokenStack args) {
        this();
        this.copyFrom(args);
    }

    /** {@inheritDoc} */
    @Override
    public void setIndent(final boolean value) {
        this.indent = value;
    }

    /** {@inheritDoc} */
    @Override
    public void setLineBreak(final boolean value) {
        this.lineBreak = value;
    }

    /** {@inheritDoc} */
    @Override
    public int size() {
        return this.tokens.size();
    }

    /** {@inheritDoc} */
    @Override
    public Token get(final int index) {
        final Token[] result = new Token[this.tokens.size()];
        this.tokens.toArray(result);
        // With three tokens, index 0 reads result[2] and index 2 reads result[0]; an index outside
        // 0 to size-1 throws ArrayIndexOutOfBoundsException.
        return result[this.size() - 1 - index];
    }

    /** {@inheritDoc} */
    @Override
    public TokenStack copyAndClear() {
        final DefaultTokenStack result = new DefaultTokenStack(this);
        // The copy is built before clearing, so it keeps the tokens; it carries only tokens, so
        // its indent and line break flags start false.
        this.tokens.clear();
        return result;
    }

    /** {@inheritDoc} */
    @Override
    public void copyFrom(final TokenStack parent) {
        // Clearing first makes this stack hold only the parent's tokens afterwards.
        this.clear();
        for (int i = 0; i < parent.size(); i++) {
            this.push(parent.get(i));
        }
    }

    /** {@inheritDoc} */
    @Override
    public boolean isIndent() {
        return this.indent;
    }

    /** {@inheritDoc} */
    @Override
    public boolean isLineBreak() {
        return this.lineBreak;
    }

    /** {@inheritDoc} */
    @Override
    public void push(final Token args) {
        this.tokens.push(args);
    }

    /** {@inheritDoc} */
    @Override
    public Token pop() {
        return (Token) this.tokens.pop();
    }

    /**
     * <p>
     * clear.
     * </p>
     */
    public void clear() {
        this.tokens.clear();
    }

}
