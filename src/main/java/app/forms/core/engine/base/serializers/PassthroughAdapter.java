/*
 * Reads one raw int64 from the stream and returns it boxed as a Long, with no flag and no
 * conversion.
 */
package app.forms.core.engine.base.serializers;

import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.port.system.core.io.BinaryReader;

final class PassthroughAdapter extends Registry.Reader
{
    @Override
    public final Object invoke(BinaryReader br) {
        return br.readRawInt64();
    }
}
