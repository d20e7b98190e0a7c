package app.text.writer;

/**
 * A token with a type, text and tag.
 */
public interface Token {

    /**
     * Sets the text of this token.
     *
     * @param text New text.
     */
    void setText(String text);

    /**
     * Gets the tag of this token.
     *
     * @return Tag object.
     */
    Object getTag();

    /**
     * Gets the type of this token.
     *
     * @return a int.
     */
    int getType();

}
