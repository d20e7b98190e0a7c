/*
 * Type handler registered for both float and Float; it has only a constructor.
 */
package app.forms.core.codec.internal.binding;

final class FloatHandler extends HandlerRegistry.TypeHandler<Object> {
    FloatHandler() {
        super((byte) 0);
    }
}
