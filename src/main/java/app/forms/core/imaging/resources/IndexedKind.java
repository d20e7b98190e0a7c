/*
 * Mutable pair of an int index and a byte kind, filled through setters and read by IndexTableValue
 * when it writes each entry.
 */
package app.forms.core.imaging.resources;

public final class IndexedKind
{
  public final void setKind(byte value)
  {
    kind = value;
  }
  
  public final int getIndex()
  {
    return index;
  }
  
  public final byte getKind()
  {
    return kind;
  }
  
  public final void setIndex(int value)
  {
    index = value;
  }
  
  private byte kind;
  private int index;
}
