/*
 * Writes a nullable String for the registry as a presence flag followed, if present, by the string
 * itself.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryWriter;
import app.library.core.engine.components.impl.serialization.Registry;

final class StringAdapter extends Registry.Writer {
    @Override
    public final void invoke(Object value, BinaryWriter writer) {
        // Null writes false alone.
        if (value == null) {
            writer.writeBoolean(false);
            return;
        }
        writer.writeBoolean(true);
        writer.writeString((String) value);
    }
}
