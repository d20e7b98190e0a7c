/*
 * Flag table of seven named integer values, added in the constructor under the given container and
 * element types so it can be registered with BitFlags.
 */
package app.forms.imaging.core.internal.webp;

import app.forms.imaging.core.BitFlags;

final class ChunkTypeMap extends BitFlags.MultiFlags {
  ChunkTypeMap(Class containerType, Class elementType) {
    super(containerType, elementType);
    this.addValue("Lossy", 1448097824L);
    this.addValue("Lossless", 1448097868L);
    this.addValue("Extended", 1448097880L);
    this.addValue("Anim", 1095649613L);
    this.addValue("Anmf", 1095650630L);
    this.addValue("Alph", 1095520328L);
    this.addValue("Xmp", 1481461792L);
  }
}
