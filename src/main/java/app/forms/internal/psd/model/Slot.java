/*
 * Tracked element holding a Magic bit field, an int type and one BinaryChunk, such as a Blob,
 * through setContent and getContent. Binding2 refers to a Slot as its source.
 */
package app.forms.internal.psd.model;

public final class Slot extends TrackedElement
{
  // Version of the image object.
  private Magic bitField;
  private int type;
  private BinaryChunk chunk;

  public final void setContent(BinaryChunk value)
  {
    this.chunk = value;
  }

  public final void setType(int value) {
    this.type = value;
  }

  public final int getType() {
    return this.type;
  }

  public final BinaryChunk getContent() {
    return this.chunk;
  }

  public final Magic getBitField() {
    return this.bitField;
  }

  public final void setBitField(Magic value) {
    this.bitField = value;
  }
}
