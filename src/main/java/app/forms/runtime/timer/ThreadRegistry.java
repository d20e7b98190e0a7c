package app.forms.runtime.timer;

import java.util.HashMap;
import java.util.concurrent.ScheduledThreadPoolExecutor;

/**
 * A scheduled executor that interrupts its registered threads when finalized.
 */
final class ThreadRegistry extends ScheduledThreadPoolExecutor {
  /**
   * Provides a map of registered threads
   */
  private HashMap<Object, LocaleThread> threads = new HashMap<Object, LocaleThread>(
      1000);

  /**
   * Creates a new instance of {@link ThreadRegistry}
   *
   * @param corePoolSize
   *          the number of threads to keep in the pool
   */
  public ThreadRegistry(int corePoolSize) {
    super(corePoolSize);
  }

  @Override
  protected final void finalize() {
    // Finalization interrupts every registered thread before clearing the map and finalizing the
    // executor.
    for (LocaleThread thread : threads.values())
      thread.interrupt();
    threads.clear();
    super.finalize();
  }
}
