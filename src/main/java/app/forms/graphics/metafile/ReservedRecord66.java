/*
 * A NullPayloadRecord subclass that reports record type 66.
 */
package app.forms.graphics.metafile;

final class ReservedRecord66 extends NullPayloadRecord {

  @Override
  public final int getRecordType() {
    return 66;
  }
}
