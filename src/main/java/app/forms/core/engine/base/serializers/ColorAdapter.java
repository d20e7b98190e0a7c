/*
 * Reads an AffineMatrix from the registry's binary stream, guarded by two leading flags.
 */
package app.forms.core.engine.base.serializers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.lib.common.graphics.core.drawing.AffineMatrix;
import app.library.core.engine.components.impl.serialization.Registry;

final class ColorAdapter extends Registry.Reader {
    @Override
    public final Object invoke(BinaryReader reader)
    {
        // A false first flag means null. A true second flag gives new AffineMatrix() and reads no
        // floats. Otherwise six floats follow in m11, m12, m21, m22, dx, dy order.
        if (!reader.readBoolean()) {
            return null;
        }
        if (reader.readBoolean()) {
            return new AffineMatrix();
        }
        float m11 = reader.readFloat();
        float m12 = reader.readFloat();
        float m21 = reader.readFloat();
        float m22 = reader.readFloat();
        float dx = reader.readFloat();
        float dy = reader.readFloat();
        return new AffineMatrix(m11, m12, m21, m22, dx, dy);
    }
}
