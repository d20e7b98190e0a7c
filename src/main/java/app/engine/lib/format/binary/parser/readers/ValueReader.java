package app.engine.lib.format.binary.parser.readers;

import app.forms.port.system.core.io.BinaryReader;
import app.forms.runtime.system.core.drawing.AffineTransform2;

/**
 * Reads an EMF+ transform matrix: six floats, in the order m11, m12, m21, m22, dx, dy, which is
 * the order of AffineTransform2's six-value constructor (scale x, shear y, shear x, scale y,
 * translation x, translation y).
 */
public class ValueReader {
   public static AffineTransform2 read(BinaryReader reader) {
      // Java evaluates arguments left to right, so the six reads land in stream order m11, m12,
      // m21, m22, dx, dy. Reading them into locals in a different order would scramble the matrix.
      return new AffineTransform2(reader.readFloat(), reader.readFloat(), reader.readFloat(),
            reader.readFloat(), reader.readFloat(), reader.readFloat());
   }
}
