/*
 * Reads a two-float vector from a binary reader, assigning the first float to X and the second to
 * Y.
 */
package app.forms.imaging.fileformats.emf.readers;

import app.forms.graphics.vector.format.records.Vector2f;
import app.forms.port.system.core.io.BinaryReader;

public class HeaderFactory {
    public static Vector2f create(BinaryReader streamReader) {
        Vector2f credits = new Vector2f();
        credits.setX(streamReader.readFloat());
        credits.setY(streamReader.readFloat());
        return credits;
    }
}
