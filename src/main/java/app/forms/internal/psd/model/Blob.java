/*
 * Holds a raw byte array and two int values, type and size, as a BinaryChunk that a Slot can
 * carry. Size is stored by its own setter and is not derived from data.length.
 */
package app.forms.internal.psd.model;

import app.forms.graphics.nodes.Size;
public final class Blob extends BinaryChunk
{
  private byte[] data;
  private int type;
  private int size;

  public final int getSize()
  {
    return this.size;
  }

  public final void setSize(int value) {
    this.size = value;
  }

  public final byte[] getData() {
    return this.data;
  }

  public final void setType(int value) {
    this.type = value;
  }

  public final int getType() {
    return this.type;
  }

  public final void setData(byte[] value) {
    this.data = value;
  }
}
