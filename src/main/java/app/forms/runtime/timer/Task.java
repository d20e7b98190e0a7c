package app.forms.runtime.timer;

import app.forms.imaging.core.NamedOption;

/**
 * Provides an abstraction for tasks that can be run within a managed thread.
 */
public abstract class Task extends NamedOption {
  /**
   * Provides the executable payload.
   */
  public abstract void run();
}
