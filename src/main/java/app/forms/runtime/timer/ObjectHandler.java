package app.forms.runtime.timer;

import app.forms.imaging.core.NamedOption;

/**
 * Provides a class-based reference for the delegate type
 */
public abstract class ObjectHandler extends NamedOption {
  /**
   * Handler-abstraction for internal handlers in methods.
   */
  public abstract void handle(final Object obj);
}
