/*
 * Extended text record: isExtended returns true and the record type is 84.
 */
package app.forms.graphics.metafile;

final class ClosedRecord extends ExtTextRecordBase {

  @Override
  public final int getRecordType() {
    return 84;
  }

  @Override
  protected final boolean isExtended() {
    return true;
  }
}
