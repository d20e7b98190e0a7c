/*
 * Class that cannot be instantiated and whose loading registers a single ChunkTypeMap with
 * BitFlags.
 */
package app.forms.imaging.core.internal.webp;

import app.forms.imaging.core.BitFlags;

public final class FormatRegistrar extends BitFlags {
  static {
    register(new ChunkTypeMap(FormatRegistrar.class, Integer.class));
  }

  private FormatRegistrar() {
  }
}
