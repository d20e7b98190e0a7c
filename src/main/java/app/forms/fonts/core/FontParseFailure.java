package app.forms.fonts.core;

/**
 * Keeps both constructors of the base exception; the cause overload takes only RuntimeException.
 */
final class FontParseFailure extends FontParseException {
    public FontParseFailure(String message) {
        super(message);
    }

    /**
     * <p>Constructor for FontParseFailure.</p>
     *
     * @param message error message
     * @param cause   underlying exception
     */
    public FontParseFailure(String message, RuntimeException cause) {
        super(message, cause);
    }

}
