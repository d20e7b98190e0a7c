/*
 * Reads a SizeF as a boolean empty flag and, only when that flag is false, two int32 values passed
 * straight to the SizeF constructor.
 */
package app.forms.core.engine.base.serializers;

import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.imaging.drawing.SizeF;

final class IntPairAdapter extends Registry.Reader
{
    @Override
    public final Object invoke(BinaryReader br)
    {
        if (br.readBoolean())   // flag marks an empty value
            return SizeF.empty();

        var x = br.readInt32();
        var y = br.readInt32();

        return new SizeF(x, y);
    }
}
