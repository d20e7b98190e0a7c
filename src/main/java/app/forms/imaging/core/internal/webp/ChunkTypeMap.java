package app.forms.imaging.core.internal.webp;

import app.forms.imaging.core.BitFlags;

/**
 * Named constants, typed as Integer, which BitFlags can parse by name. Each name maps to the fixed
 * value given beside it.
 */
final class ChunkTypeMap extends BitFlags.MultiFlags {
  ChunkTypeMap(Class containerType, Class elementType) {
    super(containerType, elementType);
    this.addEntry("Lossy", 1448097824L);
    this.addEntry("Lossless", 1448097868L);
    this.addEntry("Extended", 1448097880L);
    this.addEntry("Anim", 1095649613L);
    this.addEntry("Anmf", 1095650630L);
    this.addEntry("Alph", 1095520328L);
    this.addEntry("Xmp", 1481461792L);
  }
}
