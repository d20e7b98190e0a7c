package app.forms.runtime.timer;

/**
 * Provides a simple gate with a waiter count of zero.
 */
public final class SimpleGate extends Gate {
  public SimpleGate(boolean signaled) {
    // A waiter count of zero makes each successful wait reset the gate through resetIfIdle.
    super(signaled, 0);
  }
}
