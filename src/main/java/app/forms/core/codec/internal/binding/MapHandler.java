/*
 * Type handler registered for ObjectMap; it has only a constructor.
 */
package app.forms.core.codec.internal.binding;

final class MapHandler extends HandlerRegistry.TypeHandler<Object> {
    MapHandler() {
        super((byte) 0);
    }
}
