/*
 * A ShortValueRecord whose only change is the record type 0x0107.
 */
package app.forms.graphics.metafile;

final class PlainRecord2 extends ShortValueRecord {
  @Override
  public final short getRecordType() {
    return 0x0107;
  }
}
