package app.forms.core.engine.base.serializers;

import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.core.internal.port.system.geometry.FloatSize;

/**
 * Reads a FloatSize written as an empty flag followed by two floats.
 */
final class FloatPairAdapter extends Registry.Reader
{
    @Override
    public final Object invoke(BinaryReader br)
    {
        // When the flag is true, no floats follow. The result is an empty FloatSize, and nothing more is
        // read from the stream.
        if (br.readBoolean())   // flag marks an empty value
            return FloatSize.EMPTY.copy();

        var x = br.readFloat();
        var y = br.readFloat();

        return new FloatSize(x, y);
    }
}
