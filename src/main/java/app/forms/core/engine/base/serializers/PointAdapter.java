/*
 * Reads a FloatPoint from the binary stream, choosing its form by a leading flag.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.library.core.engine.components.impl.serialization.Registry;
import app.forms.imaging.drawing.FloatPoint;

final class PointAdapter extends Registry.Reader {
    @Override
    public final Object invoke(BinaryReader reader) {
        // True means FloatPoint.newOrigin() with no floats consumed; false means x then y follow.
        if (reader.readBoolean()) {
            return FloatPoint.newOrigin();
        }
        float x = reader.readFloat();
        float y = reader.readFloat();
        return new FloatPoint(x, y);
    }
}
