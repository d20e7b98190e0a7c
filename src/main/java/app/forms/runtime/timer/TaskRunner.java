package app.forms.runtime.timer;

/**
 * Runs a {@link Task} inside a managed thread.
 */
final class TaskRunner implements Runnable {
  /**
   * Specifies the task to run;
   */
  private Task task;

  /**
   * Creates a new instance of {@link TaskRunner}
   *
   * @param t
   *          the task to run
   */
  TaskRunner(LocaleThread thread, Task t) {
    // The thread argument is not stored; the runner keeps only the task.
    super();
    task = t;
  }

  @Override
  public final void run() {
    // Exceptions from the task propagate out of the thread's run method.
    task.run();
  }
}
