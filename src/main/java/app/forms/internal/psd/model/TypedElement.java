/*
 * Pairs an int type with an Entity content; ElementRef and Link2 each point at an instance of it.
 * Neither value is checked when set.
 */
package app.forms.internal.psd.model;

public final class TypedElement extends TrackedElement
{
  private Entity content;
  private int type;

  public final void setContent(Entity value) {
    this.content = value;
  }

  public final void setType(int value) {
    this.type = value;
  }

  public final int getType() {
    return this.type;
  }

  public final Entity getContent() {
    return this.content;
  }
}
