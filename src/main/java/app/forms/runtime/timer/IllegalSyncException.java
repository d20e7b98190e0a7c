package app.forms.runtime.timer;

import app.imaging.engine.image.internal.runtime.exceptions.SystemException;

/**
 * Provides an exception to be raised when thread synchronization methods are
 * called from an unsynchronized context.
 */
public final class IllegalSyncException extends SystemException {
  /**
   * Creates a new instance of {@link IllegalSyncException}
   */
  public IllegalSyncException() {
    // Uses the same message text as the one thrown by ObjectLocks when a lock is not held.
    super("Object synchronization method was called from an unsynchronized block"
        + " of code.");
  }

  public IllegalSyncException(String string) {
    super(string);
  }
}
