/*
 * AbstractHeaderRecord subclass whose only addition is the 16-bit record type 0x1f9.
 */
package app.forms.graphics.metafile;

final class SimpleRecord extends AbstractHeaderRecord {

   public SimpleRecord() {
   }

   @Override
   public final short getRecordType() {
      return 0x1f9;
   }
}
