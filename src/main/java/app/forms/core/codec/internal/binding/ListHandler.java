/*
 * Type handler registered for ResizableList; it has only a constructor.
 */
package app.forms.core.codec.internal.binding;

final class ListHandler extends HandlerRegistry.TypeHandler<Object> {
    ListHandler() {
        super((byte) 0);
    }
}
