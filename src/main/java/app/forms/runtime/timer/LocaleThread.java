package app.forms.runtime.timer;

import app.forms.imaging.core.NamedOption;
import app.forms.runtime.system.core.base.AuthParams;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentNullException;
import app.imaging.engine.image.internal.runtime.exceptions.ArgumentOutOfRangeException;
import app.imaging.engine.image.internal.runtime.exceptions.NotSupportedException;
import app.imaging.engine.image.internal.runtime.exceptions.SecurityException;
import app.forms.lib.clr.system.globalization.CharsetUtil;
import app.forms.common.runtime.interop.system.core.ReferenceUtil;
import app.forms.common.runtime.interop.system.core.StringUtils2;

import java.util.Locale;

/**
 * Wraps a {@link Thread}, tracking its culture and a set of state flags.
 */
public final class LocaleThread extends AuthParams {
  /**
   * A set of flags describing the thread state.
   */
  private int state = 8;

  /**
   * Returns the current managed thread.
   *
   * @see Thread#currentThread
   */
  public static LocaleThread getCurrent() {
    // Each thread gets its own wrapper, created lazily on first access and then reused through the
    // thread-local slot.
    LocaleThread current = LocaleThread.current.get();
    if (current == null) {
      current = new LocaleThread(Thread.currentThread());
      LocaleThread.current.set(current);
    }
    return current;
  }

  /**
   * sleep for <code>timeout</code> milliseconds; -1 sleeps indefinitely
   *
   * @param timeout
   *          the number of milliseconds to sleep
   */
  public static void sleep(int timeout) {
    // Only -1 and non-negative values are accepted; -1 is turned into a sleep of Long.MAX_VALUE
    // milliseconds.
    if (timeout < -1)
      throw new ArgumentOutOfRangeException("timeout");
    try {
      // Flag 0x20 marks the thread as sleeping while Thread.sleep runs.
      getCurrent().state |= 0x20;
      if (timeout == -1)
        Thread.sleep(Long.MAX_VALUE);
      else
        Thread.sleep(timeout);
      // XOR clears 0x20 only because it was set just above; on interruption this line is skipped
      // and the flag stays set.
      getCurrent().state ^= 0x20;
    } catch (java.lang.SecurityException e) {
      throw new SecurityException(e.getMessage());
    } catch (InterruptedException e) {
      throw new ThreadInterruptedException(e.getMessage());
    }
  }

  /**
   * Sets the culture of this thread and the default locale.
   *
   * @param culture
   *          the culture to set; must not be neutral
   */
  public final void setLocale(CharsetUtil culture) {
    if (culture == null)
      throw new ArgumentNullException("value");
    if (culture.isNeutral())
      throw new NotSupportedException("Neutral cultures cannot be used in "
          + "formatting and parsing and therefore cannot be set as the thread's "
          + "current culture");
    this.culture = culture;
    // Changing the culture also changes the JVM-wide default locale, which affects every thread.
    Locale.setDefault(CharsetUtil.toLocale(culture));
  }

  /**
   * Interrupts the thread context.
   */
  public final void interrupt() {
    try {
      // This replaces all other flags with 0x10 instead of adding to them.
      state = 0x10;
      thread.interrupt();
    } catch (java.lang.SecurityException e) {
      throw new SecurityException(e.getMessage());
    }
  }

  /**
   * Returns the culture assigned to the current thread.
   *
   * @return a {@link CharsetUtil} providing the culture for this thread.
   */
  public final CharsetUtil getCulture() {
    // The cached culture is rebuilt whenever the JVM default locale no longer matches it, so
    // changes made elsewhere through Locale.setDefault show up here.
    if (this.culture == null
        || !ReferenceUtil.valuesEqual(CharsetUtil.toLocale(culture), Locale.getDefault()))
      this.culture = CharsetUtil.fromLocale(Locale.getDefault());
    return this.culture;
  }

  /**
   * Sets the priority of the thread context to 2; the argument is ignored.
   *
   * @see Thread#setPriority
   */
  public final void setPriority(int priority) {
    // The priority is always 2, whatever value is passed.
    thread.setPriority(2);
  }

  @Override
  public final void finalize() throws Throwable {
    super.finalize();
  }

  /**
   * marks the thread instance as a background thread
   */
  public final void setDaemon(boolean value) {
    try {
      // The thread is made a daemon only when value is true, and flag 0x4 follows the value.
      thread.setDaemon(value);
      if (value)
        state |= 0x4;
      else
        state &= ~0x4;
    } catch (java.lang.SecurityException e) {
      throw new SecurityException(e.getMessage());
    } catch (IllegalThreadStateException e) {
      throw new ThreadStateException(e.getMessage());
    }
  }

  /**
   * Returns the default culture for the locale.
   *
   * @return a {@link CharsetUtil} representing the default locale culture
   */
  public final CharsetUtil getDefaultLocale() {
    if (defaultLocale == null)
      defaultLocale = CharsetUtil.getCurrentCulture();
    return defaultLocale;
  }

  /**
   * Starts the thread context.
   */
  public final void start() {
    try {
      // A running thread gives ThreadStateException; one that has finished instead reaches
      // Thread.start, whose IllegalThreadStateException is converted below.
      if (thread.isAlive())
        throw new ThreadStateException();
      thread.checkAccess();
      thread.start();
      // After a successful start every flag is cleared to zero.
      state = 0x0;
    } catch (IllegalThreadStateException e) {
      throw new ThreadStateException(e.getMessage());
    }
  }

  /**
   * Contains the managed thread instance.
   */
  private Thread thread;
  /**
   * Specifies the current task represented by the thread instance.
   */
  private NamedOption task;
  /**
   * Contains the default culture for the thread.
   */
  private CharsetUtil defaultLocale;
  /**
   * Contains ancillary data for the thread (unused).
   */
  private Object payload = null;

  /**
   * Contains a pointer to the current localized thread.
   */
  private static final ThreadLocal<LocaleThread> current = new ThreadLocal<LocaleThread>();

  /**
   * An additional thread-local slot (unused).
   */
  private static final ThreadLocal<?> contextHolder = new ThreadLocal<Object>();

  /**
   * Lock guarding the thread counter increment.
   */
  private final Object stateLock = new Object();
  /**
   * Contains the current culture for the thread.
   */
  private CharsetUtil culture;
  /**
   * Start flag (unused).
   */
  private boolean started = false;

  /**
   * Wraps an existing thread.
   *
   * @param thread
   *          the thread to wrap
   */
  private LocaleThread(Thread thread) {
    super();
    this.thread = thread;
    // Wrapping an existing thread gives no task; start on such a wrapper calls start on a thread
    // that is usually already running.
    thread.getName();
  }

  /**
   * Static counter shared by all instances, while stateLock is per instance, so increments from
   * different instances are not mutually excluded.
   */
  private static int threadCount;

  /**
   * Creates a new thread that runs the given task.
   *
   * @param task
   *          the task that the thread represents
   */
  public LocaleThread(Task task) {
    super();
    this.task = new DelegatingTask(this, task);
    // The new thread joins the creator's thread group, and the runner receives the delegating
    // wrapper, not the given task.
    thread = new Thread(Thread.currentThread().getThreadGroup(),
        new TaskRunner(this, (Task) this.task), nextThreadName());
  }

  /**
   * Returns the next thread identifier and increments the thread count.
   *
   * @return a {@link String} representing the next name in the thread's
   *         namespace
   */
  private String nextThreadName() {
    synchronized (stateLock) {
      threadCount++;
    }
    // The name uses the thread group's string form and the counter read after the lock is
    // released, for example "<group>_3" for the third thread.
    return StringUtils2.format("{0}_{1}", Thread.currentThread().getThreadGroup(), threadCount);
  }
}
