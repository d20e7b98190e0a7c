package app.forms.runtime.timer;

/**
 * Provides a delegating task.
 */
final class DelegatingTask extends Task {
  /**
   * Specifies the delegate {@link Task} for invocation within the thread.
   */
  private Task delegate;

  /**
   * Creates a new instance of {@link DelegatingTask}
   *
   * @param task
   *          the task to delegate to
   */
  DelegatingTask(LocaleThread thread, Task task) {
    // The thread argument is not stored; only the delegate is kept.
    super();
    this.delegate = task;
  }

  @Override
  public final void run() {
    // A null delegate fails here at run time, not when the task is built.
    delegate.run();
  }
}
