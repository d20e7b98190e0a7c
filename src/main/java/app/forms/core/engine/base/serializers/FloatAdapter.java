/*
 * Reads one float from the binary reader and returns it boxed as the registry's deserialized
 * value.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

final class FloatAdapter extends Registry.Reader {
    @Override
    public final Object invoke(BinaryReader reader)
    {
        return reader.readFloat();
    }
}
