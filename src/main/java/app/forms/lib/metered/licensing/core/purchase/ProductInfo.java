package app.forms.lib.metered.licensing.core.purchase;

/**
 * An id and a title.
 */
final class ProductInfo {
    /**
     * No constructor is declared, so id starts at 0 and title at null until set.
     */
    private long id;
    private String title;

    /**
     * Sets product title
     */
    public final void setTitle(String value) {
        title = value;
    }

    /**
     * Gets product id
     */
    public final long getId() {
        return id;
    }

    /**
     * Sets product id
     */
    public final void setId(long value) {
        id = value;
    }

    /**
     * Gets product title
     */
    public final String getTitle() {
        return title;
    }
}
