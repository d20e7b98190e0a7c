package app.forms.core.codec.internal.binding;

/**
 * Registered in HandlerRegistry for StringLiteral values.
 */
final class NullArgumentException extends HandlerRegistry.TypeHandler<Object> {
    NullArgumentException() {
        super((byte) 0);
    }
}
