/*
 * Reports an interrupted sleep or wait, with either a fixed or a caller-supplied message.
 */
package app.forms.runtime.timer;

import app.forms.imaging.core.Annotation2;
import app.imaging.engine.image.internal.runtime.exceptions.SystemException;

/**
 * Raised when a thread is interrupted.
 */
@Annotation2
public final class ThreadInterruptedException extends SystemException {

  public ThreadInterruptedException() {
    super("Thread interrupted");
  }

  /**
   * LocaleThread.sleep and WaitableFlag.awaitTimeout pass in the message of the
   * InterruptedException they catch.
   */
  public ThreadInterruptedException(String message) {
    super(message);
  }

}
