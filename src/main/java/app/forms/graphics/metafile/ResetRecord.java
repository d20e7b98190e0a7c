/*
 * FourIntRecord subclass whose only addition is the record type 0x1f.
 */
package app.forms.graphics.metafile;

final class ResetRecord extends FourIntRecord {
   
   @Override
   public final int getRecordType() {
      return 0x1f;
   }
}
