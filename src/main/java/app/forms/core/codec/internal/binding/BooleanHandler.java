/*
 * Type handler registered for both boolean and Boolean; it has only a constructor.
 */
package app.forms.core.codec.internal.binding;

final class BooleanHandler extends HandlerRegistry.TypeHandler<Object> {
    BooleanHandler() {
        super((byte) 0);
    }
}
