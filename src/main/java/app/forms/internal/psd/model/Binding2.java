/*
 * Pairs a Box target with a Slot source; each setter stores the reference as given and each getter
 * returns it unchanged.
 */
package app.forms.internal.psd.model;

import app.forms.imaging.drawing.Box;

public final class Binding2 extends PsdNode
{
  private Box target;
  private Slot source;

  public final void setSource(Slot value) {
    this.source = value;
  }

  public final Box getTarget() {
    return this.target;
  }

  public final void setTarget(Box value) {
    this.target = value;
  }

  public final Slot getSource() {
    return this.source;
  }
}
