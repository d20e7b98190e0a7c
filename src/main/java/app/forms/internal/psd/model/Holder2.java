/*
 * Holds one LayerSection reference, which stays null until setSection assigns it and is stored
 * without copying.
 */
package app.forms.internal.psd.model;

public final class Holder2 extends PsdNode
{
  private LayerSection section;

  public final LayerSection getSection()
  {
    return this.section;
  }

  public final void setSection(LayerSection value) {
    this.section = value;
  }
}
