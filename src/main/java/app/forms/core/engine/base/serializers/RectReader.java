/*
 * Decodes a Rect2 from the binary stream: a boolean flag comes first, then four 32-bit ints unless
 * the flag marks the rectangle empty.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.Rect2;

final class RectReader extends Registry.Reader {
    @Override
    public final Object invoke(BinaryReader reader) {
        // A leading flag marks the empty rectangle; otherwise four ints follow.
        boolean isEmpty = reader.readBoolean();
        if (isEmpty) return Rect2.empty();

        // The four reads consume the stream in sequence, so their order fixes which int becomes
        // each edge.
        int left = reader.readInt32();
        int top = reader.readInt32();
        int right = reader.readInt32();
        int bottom = reader.readInt32();
        return new Rect2(left, top, right, bottom);
    }
}
