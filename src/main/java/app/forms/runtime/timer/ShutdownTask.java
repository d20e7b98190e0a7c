package app.forms.runtime.timer;

/**
 * Waits until all dispatched futures are done, then shuts down the dispatch
 * pool.
 */
final class ShutdownTask extends Task {
  @Override
  public final void run() {
    // The flag is raised when the task starts running, so a submission made before then can start
    // another ShutdownTask.
    TaskDispatcher.running.set(true);
    while (TaskDispatcher.futures.size() > 0) {
      synchronized (TaskDispatcher.poolLock) {
        // Done futures are removed under poolLock, so a submission cannot add a future between
        // this check and the shutdown.
        TaskDispatcher.futures.removeAllMatching(new FutureDonePredicate(this));
        if (TaskDispatcher.futures.size() == 0) {
          if (TaskDispatcher.pool != null)
            TaskDispatcher.pool.shutdown();
          // Clearing the pool makes the next submission create a fresh executor.
          TaskDispatcher.pool = null;
          break;
        }
      }
      // A 100 millisecond pause between polls, taken outside poolLock so submissions can continue.
      LocaleThread.sleep(100);
    }
    TaskDispatcher.running.set(false);
  }
}
