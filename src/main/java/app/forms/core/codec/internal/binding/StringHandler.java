package app.forms.core.codec.internal.binding;

/**
 * Registered in HandlerRegistry for String values.
 */
final class StringHandler extends HandlerRegistry.TypeHandler<Object> {
    StringHandler() {
        super((byte) 0);
    }
}
