package app.text.writer;

/**
 * The default implementation of a {@link Token} object.
 */
public class SimpleToken implements Token {

    /**
     * Tag of the token.
     */
    private Object tag;

    /**
     * Text of the token.
     */
    private String text;

    /**
     * Type of the token.
     */
    private int type;

    /**
     * <p>Constructor for SimpleToken.</p>
     *
     * @param type a int.
     */
    public SimpleToken(final int type) {
        super();
        // Type is fixed for the token's lifetime; text and tag start out null until set.
        this.type = type;
    }

    /** {@inheritDoc} */
    @Override
    public void setText(final String value) {
        this.text = value;
    }

    /** {@inheritDoc} */
    @Override
    public Object getTag() {
        // No setter for the tag appears in this class, so it stays null unless assigned elsewhere.
        return this.tag;
    }

    /** {@inheritDoc} */
    @Override
    public int getType() {
        return this.type;
    }

}
