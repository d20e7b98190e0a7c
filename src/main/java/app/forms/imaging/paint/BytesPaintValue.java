/*
 * A paint value with type code 4 that carries a byte array, which may be null.
 */
package app.forms.imaging.paint;

public final class BytesPaintValue
  extends PaintValue
{
  private byte[] bytes;
  
  public final void setBytes(byte[] value)
  {
    this.bytes = value;
  }
  
  @Override
  public final int getType()
  {
    return 4;
  }
  
  public final byte[] getBytes()
  {
    return this.bytes;
  }
  
  @Override
  public final Object copy()
  {
    BytesPaintValue result = new BytesPaintValue();
    // The copy shares the same array, so a change to an element through one object shows in the
    // other.
    result.bytes = this.bytes;
    return result;
  }
}
