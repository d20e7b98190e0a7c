/*
 * Reads a raw 64-bit integer from the reader and returns it boxed as the deserialized value.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;

final class ListAdapter extends Registry.Reader {
    @Override
    public final Object invoke(BinaryReader reader)
    {
        return reader.readRawInt64();
    }
}
