package app.forms.fonts.core;

/**
 * Has no state or behaviour of its own beyond FontBase.
 */
final class Type42Font extends FontBase {
    /**
     * Creates a new instance of the Type42Font class
     */
    public Type42Font() {
    }
}
