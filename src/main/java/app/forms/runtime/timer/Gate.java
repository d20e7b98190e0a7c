package app.forms.runtime.timer;

/**
 * A {@link WaitableFlag} that can be signaled and reset.
 */
public class Gate extends WaitableFlag {
  /**
   * Creates a new instance of {@link Gate}
   *
   * @param signaled
   *          the initial state of the gate (true if "set")
   * @param latchSize
   *          the initial waiter count
   */
  public Gate(boolean signaled, int latchSize) {
    super();
    this.signaled = signaled;
    waiters = latchSize;
  }

  /**
   * Signals the gate, waking all waiting threads and counting down the latch.
   *
   * @return always true
   */
  public boolean signal() {
    // Every waiter is woken, but later waits still see signaled set until reset or an idle reset
    // in WaitableFlag clears it.
    synchronized (monitor) {
      signaled = true;
      monitor.notifyAll();
      // The latch is counted down on every signal; after its first release further signals leave
      // it at zero.
      getLatch().countDown();
      return true;
    }
  }

  /**
   * Resets the gate to the non-signaled state.
   * 
   * @return always true
   */
  public final boolean reset() {
    // Waiters are not notified; reset only affects later waits.
    synchronized (monitor) {
      signaled = false;
      return true;
    }
  }
}
