package app.forms.runtime.timer;

import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.forms.common.runtime.interop.system.core.Disposable2;

import java.util.concurrent.CountDownLatch;

/**
 * Provides a simple waitable resource consisting of a boolean signaled flag,
 * using a monitor to block and wake waiting threads.
 */
public abstract class WaitableFlag implements Disposable2 {
  /**
   * Nothing needs releasing; dispose does nothing.
   */
  @Override
  public void dispose() {
  }

  /**
   * Resets the flag to the non-signaled state with a new latch when it is
   * signaled and the waiter count is zero.
   */
  private void resetIfIdle() {
    synchronized (monitor) {
      // With a positive waiter count the flag stays signaled after a wait, so it works as a
      // manual-reset gate. With a count of zero the first completed wait clears it and creates a
      // fresh latch, which gives auto-reset behaviour.
      if (waiters == 0 && signaled) {
        signaled = false;
        latch = new CountDownLatch(1);
      }
    }
  }

  /**
   * Blocks the current thread until signaled
   *
   * @return true if the resource is signaled and the wait is successful
   * @see WaitableFlag#awaitTimeout(int)
   */
  public boolean awaitIndefinitely() {
    return awaitTimeout(-1);
  }

  /**
   * Blocks the current thread until the resource is signaled, or until the
   * timeout expires.
   *
   * @param timeout
   *          the number of milliseconds to wait; -1 waits indefinitely
   * @return true if the flag was signaled
   */
  public final boolean awaitTimeout(int timeout) {
    if (timeout < -1)
      throw new ArgumentOutOfRangeException("timeout");
    synchronized (monitor) {
      if (!signaled)
        try {
          if (timeout == -1) {
            // Spurious wakeups are not re-checked; this path reports success as soon as wait
            // returns.
            monitor.wait();
            resetIfIdle();
            return true;
          } else {
            // A timeout of 0 becomes 1 millisecond, because wait(0) would block with no time
            // limit.
            monitor.wait(timeout == 0 ? 1 : timeout);
            // The local copy captures the signal state before resetIfIdle can clear it.
            boolean signaled = this.signaled;
            resetIfIdle();
            return signaled;
          }
        } catch (InterruptedException e) {
          throw new ThreadInterruptedException(e.getMessage());
        }
      else {
        // When the flag is already signaled the call returns at once, still applying the idle
        // reset.
        resetIfIdle();
        return true;
      }
    }
  }

  /**
   * The synchronization monitor used to manage waiters.
   */
  protected final Object monitor = new Object();
  /**
   * Indicates whether the handle state is signaled.
   */
  protected boolean signaled = false;
  /**
   * Indicates the current pool of waiters.
   */
  protected int waiters = 0;

  /**
   * Latch counted down when the flag is signaled.
   */
  private CountDownLatch latch = null;

  /**
   * Returns the current awaiter latch instance
   * 
   * @return a {@link CountDownLatch} representing the current latch on the
   *         flag, which may be a new (unreleased) instance
   */
  final CountDownLatch getLatch() {
    return latch;
  }

  /**
   * Creates a new instance of {@link WaitableFlag}
   */
  protected WaitableFlag() {
    // Each flag starts with a single-count latch that is released by the first signal.
    latch = new CountDownLatch(1);
  }
}
