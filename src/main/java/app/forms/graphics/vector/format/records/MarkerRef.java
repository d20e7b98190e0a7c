/*
 * Extends Marker with a reference to an EntryRecord and an integer index. Both are read and
 * written through plain accessors with no checks.
 */
package app.forms.graphics.vector.format.records;

public final class MarkerRef extends Marker {
   private EntryRecord entry;
   private int index;

   public final void setEntry(EntryRecord entry) {
      this.entry = entry;
   }

   public final EntryRecord getEntry() {
      return this.entry;
   }

   public final void setIndex(int index) {
      this.index = index;
   }

   public final int getIndex() {
      return this.index;
   }
}
