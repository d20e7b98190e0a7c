package app.forms.runtime.timer;

import app.forms.imaging.core.Annotation2;
import app.imaging.engine.image.internal.runtime.exceptions.SystemException;

/**
 * Raised when a thread is in an invalid state for the requested operation.
 */
@Annotation2
public final class ThreadStateException extends SystemException {

  /**
   * Thrown without a message by LocaleThread.start for a thread that is still alive.
   */
  public ThreadStateException() {
    super("Thread State Error");
  }

  public ThreadStateException(String message) {
    super(message);
  }

}
