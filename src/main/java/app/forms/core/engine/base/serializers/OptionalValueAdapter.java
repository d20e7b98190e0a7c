package app.forms.core.engine.base.serializers;

import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.port.system.core.io.BinaryReader;
import app.forms.lib.common.graphics.core.drawing.Color2;

/**
 * Reads a Color2 (its int value) that can be absent. This is the opposite flag sense to the pair adapters.
 */
final class OptionalValueAdapter extends Registry.Reader
{
    @Override
    public final Object invoke(BinaryReader br)
    {
        // A false flag means nothing follows, and the reader returns null.
        if (!br.readBoolean())  // nullable
            return null;

        return new Color2(br.readInt32());
    }
}
