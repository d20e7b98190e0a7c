/*
 * Reuses the single-int layout of IntValueRecord and adds only record type 98.
 */
package app.forms.graphics.metafile;

final class IntValueRecord98 extends IntValueRecord
{
  @Override
  public final int getRecordType() {
    return 98;
  }
}
