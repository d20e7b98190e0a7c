/*
 * Reads a single char from the stream and returns it boxed, as the reader registered for primitive
 * char.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

final class CharReader extends Registry.Reader {
    @Override
    public final Object invoke(BinaryReader reader) {
        return reader.readChar();
    }
}
