package app.forms.core.imaging.formats.metafile.readers;

import app.forms.graphics.vector.format.records.Vector2f;
import app.forms.port.system.core.io.BinaryReader;

/**
 * Reads the sharpen effect's parameters: two floats, the radius and then the amount.
 */
public class EffectFactory {
    public static Vector2f create(BinaryReader reader) {
        Vector2f sharpen = new Vector2f();
        // X holds the radius and Y the amount; the radius is read first.
        sharpen.setX(reader.readFloat());
        sharpen.setY(reader.readFloat());
        return sharpen;
    }
}
