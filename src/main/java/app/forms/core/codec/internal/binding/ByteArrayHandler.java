/*
 * Type handler registered for byte arrays; it has only a constructor.
 */
package app.forms.core.codec.internal.binding;

final class ByteArrayHandler extends HandlerRegistry.TypeHandler<Object> {
    ByteArrayHandler() {
        super((byte) 0);
    }
}
