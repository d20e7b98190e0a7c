package app.forms.core.codec.internal.binding;

/**
 * Registered for both int and Integer.
 */
final class BlockCodec extends HandlerRegistry.TypeHandler<Object> {
    BlockCodec() {
        super((byte) 0);
    }
}
