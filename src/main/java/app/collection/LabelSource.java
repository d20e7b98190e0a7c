package app.collection;

/**
 * Provides descriptive text about an instance.
 */
public interface LabelSource
{
    /**
     * Sets a named text entry; how names map to the getters is up to the implementation.
     */
    void setEntry(String name, String value);

	/**
     * Gets the label assigned to an instance.
     *
     * @return The label assigned to an instance.
     */
    String getLabel();

    /**
     * Gets a description of an instance.
     *
     * @return A description of an instance.
     */
    String getDescription();

    /**
     * Gets a summary of an instance.
     *
     * @return A summary of an instance.
     */
    String getSummary();

    /**
     * Gets the header of an instance.
     *
     * @return The header of an instance.
     */
    String getHeader();

    /**
     * Gets the footer of an instance.
     *
     * @return The footer of an instance.
     */
    String getFooter();

    /**
     * Turns a name into its resolved form, as the implementation defines.
     */
    public String resolveName(String name);

    /**
     * Returns a new LabelError describing this source.
     */
    public LabelError createError();

    public String getPrefix();

    public String getSuffix();

    public String getKind();

    public String getOwner();

    public String getPath();
}
