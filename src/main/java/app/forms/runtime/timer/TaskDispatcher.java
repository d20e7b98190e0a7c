package app.forms.runtime.timer;

import app.forms.core.collections.ResizableList;

import java.util.concurrent.Future;
import java.util.concurrent.LinkedBlockingQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;
import java.util.concurrent.atomic.AtomicBoolean;

/**
 * Provides a dispatch facility for {@link ObjectAction} instances supplied by
 * the caller, running them on a shared thread pool.
 */
public final class TaskDispatcher {
  /**
   * Provides the core and maximum number of threads in the dispatch pool.
   */
  private static int maxThreads = 500;
  /**
   * Provides the number of scheduler threads available for scheduled jobs.
   */
  private static int schedulerThreads = 2;
  /**
   * Provides a thread-pool for dispatch submissions.
   */
  static ThreadPoolExecutor pool;
  /**
   * Provides a set of futures of currently-executing tasks within the load.
   */
  static ResizableList<Future<?>> futures = new ResizableList<Future<?>>();
  /**
   * Indicates whether a {@link ShutdownTask} is currently running.
   */
  static AtomicBoolean running = new AtomicBoolean(false);

  /**
   * Used for locking the status.
   */
  static final Object poolLock = new Object();

  /**
   * Provides a thread-scheduler for executing scheduled targets.
   */
  private static ThreadRegistry scheduler = new ThreadRegistry(
      schedulerThreads);

  /**
   * Submits the <code>action</code> to the global {@link TaskDispatcher}.
   *
   * @param action
   *          the operation to execute
   * @return always <code>true</code>
   */
  public static boolean submit(ObjectAction action) {
    return submitWithArgument(action, null);
  }

  /**
   * Submits the <code>action</code> with its argument to the global
   * {@link TaskDispatcher}.
   *
   * @return always <code>true</code>
   */
  public static boolean submitWithArgument(ObjectAction action, Object argument) {
    synchronized (poolLock) {
      // we need to dispatch to the pool...
      if (pool == null) {
        // The core and maximum sizes are equal, and the queue is unbounded, so no more than 500
        // tasks run at once and extra work waits in the queue.
        pool = new ThreadPoolExecutor(maxThreads, maxThreads, 0L,
            TimeUnit.MILLISECONDS, new LinkedBlockingQueue<Runnable>());
      }
      Future<?> future = pool.submit(new ActionRunner(action, argument));
      // The future is recorded under poolLock so ShutdownTask sees it before deciding the pool is
      // idle.
      futures.add(future);
    }

    // The check and the thread start are not atomic, so two callers can each start a ShutdownTask;
    // both only remove done futures and shut down under poolLock.
    if (!running.get())
      new LocaleThread(new ShutdownTask()).start();

    return true;
  }
}
