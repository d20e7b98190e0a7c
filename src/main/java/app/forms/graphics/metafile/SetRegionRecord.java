/*
 * Reuses the ImageRecord layout and adds only record type 93.
 */
package app.forms.graphics.metafile;

final class SetRegionRecord extends ImageRecord {
  @Override
  public final int getRecordType() {
    return 93;
  }
}
