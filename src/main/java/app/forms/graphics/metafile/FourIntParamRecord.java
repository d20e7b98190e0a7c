/*
 * Reuses the four-int layout of FourIntRecord and adds only record type 32.
 */
package app.forms.graphics.metafile;

final class FourIntParamRecord extends FourIntRecord
{
  @Override
  public final int getRecordType()
  {
    return 32;
  }
}
