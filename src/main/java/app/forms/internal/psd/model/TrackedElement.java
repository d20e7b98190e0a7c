/*
 * Base that adds one Magic owner reference, inherited by Counters, Shader2, Slot and TypedElement.
 */
package app.forms.internal.psd.model;

public abstract class TrackedElement extends BaseNode
{
  private Magic owner;

  public final void setOwner(Magic value) {
    this.owner = value;
  }

  public final Magic getOwner() {
    return this.owner;
  }
}
