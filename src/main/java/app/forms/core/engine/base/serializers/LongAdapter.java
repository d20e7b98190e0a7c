/*
 * Writes a Color2 for the registry as one 32-bit integer, its ARGB value from getArgb, after
 * Conversions.requireValue yields the Color2.
 */
package app.forms.core.engine.base.serializers;

import app.forms.core.common.lang.base.types.Conversions;
import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.Color2;

final class LongAdapter extends Registry.Writer {
    @Override
    public final void invoke(Object value, BinaryWriter writer)
    {
        writer.writeInt32(Conversions.requireValue(value, Color2.class).getArgb());
    }
}
