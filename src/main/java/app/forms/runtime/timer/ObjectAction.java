package app.forms.runtime.timer;

import app.forms.imaging.core.NamedOption;

/**
 * Provides a class-based reference for the delegate type
 */
public abstract class ObjectAction extends NamedOption {
  /**
   * Delegate-abstraction for internal handlers in methods.
   */
  public abstract void perform(final Object obj);
}
