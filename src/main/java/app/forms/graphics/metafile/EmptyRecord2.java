package app.forms.graphics.metafile;

/**
 * Adds nothing to its bounded-region base except record type 73.
 */
final class EmptyRecord2 extends BoundedRegionRecord {
   @Override
   public final int getRecordType() {
      return 73;
   }
}
