/*
 * Tracked element holding a Magic, an int type, a Property and a Joint. setType is the one setter
 * that checks its argument.
 */
package app.forms.internal.psd.model;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;

public final class Shader2 extends TrackedElement
{
  // Version of the pen object.
  private Magic flags;
  private int type;
  private Property property;
  private Joint joint;

  public final void setJoint(Joint value)
  {
    this.joint = value;
  }

  public final Property getProperty() {
    return this.property;
  }

  public final void setProperty(Property value) {
    this.property = value;
  }

  public final int getType()
  {
    return this.type;
  }

  public final Joint getJoint() {
    return this.joint;
  }

  // Only type 0 is accepted.
  public final void setType(int value)
  {
    // Any value but 0 reaches default and throws before the assignment, so setType(3) leaves type
    // unchanged; 0 falls through to the store.
    switch (value)
    {
    default:
      throw new ArgumentOutOfRangeException("value");
    case 0:
    }
    this.type = value;
  }

  public final Magic getFlags() {
    return this.flags;
  }

  public final void setFlags(Magic value) {
    this.flags = value;
  }
}
