package app.text.writer;

/**
 * A stack of tokens with indent and line break flags.
 */
public interface TokenStack {

    /**
     * Sets the indent flag.
     *
     * @param indent a boolean.
     */
    void setIndent(boolean indent);

    /**
     * Sets the line break flag.
     *
     * @param lineBreak a boolean.
     */
    void setLineBreak(boolean lineBreak);

    /**
     * Gets the number of tokens.
     *
     * @return a int.
     */
    int size();

    /**
     * Gets a token by index.
     *
     * @param index a int.
     * @return a {@link Token} object.
     */
    Token get(int index);

    /**
     * Returns a copy of this stack and clears this stack.
     *
     * @return a {@link TokenStack} object.
     */
    TokenStack copyAndClear();

    /**
     * Replaces the tokens of this stack with those of another.
     *
     * @param parent a {@link TokenStack} object.
     */
    void copyFrom(TokenStack parent);

    /**
     * Gets the indent flag.
     *
     * @return a boolean.
     */
    boolean isIndent();

    /**
     * Gets the line break flag.
     *
     * @return a boolean.
     */
    boolean isLineBreak();

    /**
     * Pushes a token.
     *
     * @param token a {@link Token} object.
     */
    void push(Token token);

    /**
     * Pops a token.
     *
     * @return a {@link Token} object.
     */
    Token pop();

}
