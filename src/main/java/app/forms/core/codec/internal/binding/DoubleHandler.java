/*
 * Type handler registered for both double and Double; it has only a constructor.
 */
package app.forms.core.codec.internal.binding;

final class DoubleHandler extends HandlerRegistry.TypeHandler<Object> {
    DoubleHandler() {
        super((byte) 0);
    }
}
