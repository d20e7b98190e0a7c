/*
 * Reads one char from the reader and returns it boxed as the deserialized registry value.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

final class ShortAdapter extends Registry.Reader {
    @Override
    public final Object invoke(BinaryReader reader)
    {
        return reader.readChar();
    }
}
