/*
 * Record type 28 without a payload; everything else comes from NullPayloadRecord.
 */
package app.forms.graphics.metafile;

final class IdentityRecord extends NullPayloadRecord {
  @Override
  public final int getRecordType() {
    return 28;
  }
}
