package app.forms.runtime.timer;

/**
 * Adapts an ObjectAction and its stored argument to a Runnable for the dispatch pool.
 */
final class ActionRunner implements Runnable {
  private ObjectAction action;

  /**
   * Creates a new instance of {@link ActionRunner}
   *
   * @param a
   *          the action to perform
   * @param arg
   *          the argument passed to the action
   */
  ActionRunner(ObjectAction a, Object arg) {
    super();
    action = a;
    argument = arg;
  }

  private Object argument;

  @Override
  public final void run() {
    // The argument may be null, which is what submit passes.
    action.perform(argument);
  }
}
