/*
 * Pairs an entry name with a data stream; PakReader.readEntry builds it with the entry's inflated
 * bytes, and only the stream has a getter.
 */
package app.imaging.sdk.internal.core.shared.pak;

import app.forms.runtime.platform.io.AbstractStream;

public final class PakEntry {
   private String name;
   private AbstractStream stream;

   public PakEntry(String name, AbstractStream stream) {
      this.name = name;
      this.stream = stream;
   }

   public final AbstractStream getStream() {
      return this.stream;
   }
}
