/*
 * Reuses PolyPolygonRecord's behaviour as record type 96, with coordinates marked as not extended.
 */
package app.forms.graphics.metafile;

final class NoPayloadRecord extends PolyPolygonRecord {
   @Override
   public final int getRecordType() {
      return 96;
   }

   @Override
   protected final boolean isCoordinatesExtended() {
      return false;
   }
}
