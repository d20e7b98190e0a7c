package app.forms.imaging.codecs.webp.tasks;

import library.imaging.format.internal.file.photoshop.tasks.AsyncTask2;
import app.forms.imaging.core.ChunkProcessor;
import app.forms.imaging.core.Completable;
import app.forms.runtime.timer.WaitableFlag;
import app.forms.runtime.timer.TimerThread;

/**
 * Task whose completion can be observed.
 */
public class CompletableTask implements Completable {
  private boolean completed;
  private TimerThread observers;
  private ChunkProcessor dispatcher;
  private Object result;
  private Object errorHandler;

  /**
   * Lazily creates the completion observer.
   * 
   * @return A {@link WaitableFlag} created with the task's completion state at
   *         the time of the first call.
   */
  @Override
  public WaitableFlag getResult() {
    synchronized (this) {
      if (this.observers == null) {
        // The observer captures the completion flag once; later calls return the same instance,
        // and complete() signals it if it already exists.
        this.observers = new TimerThread(this.completed);
      }
    }

    // Read outside the lock; once set the field is never replaced, so every caller gets the same
    // observer.
    return this.observers;
  }

  /**
   * Get task completion value.
   * 
   * @return An object that shows the task completion value.
   */
  @Override
  public Object getValue() {
    return this.result;
  }

  /**
   * Check completion status of task.
   * 
   * @return true if the task is complete; Otherwise false.
   */
  @Override
  public boolean isCompleted() {
    return this.completed;
  }

  /**
   * Creates an instance from AsyncTask.
   * 
   * @param   task     - source AsyncTask.
   */
  public CompletableTask(AsyncTask2 task) {
    // The runner, payload and error handler are read once here; later changes on the source task
    // are not seen.
    this.dispatcher = task.getRunner();
    this.result = task.getPayload();
    this.errorHandler = task.getErrorHandler();
  }

  /**
   * Complete the task.
   */
  public void complete() {
    // Setting the flag and checking for an observer under the same lock as getResult() means an
    // observer is either created already completed or signalled here, never missed.
    synchronized (this) {
      this.completed = true;
      // if we have any observers, mark them completed
      if (this.observers != null) {
        this.observers.signal();
      }
    }

    // a task is complete... notify the dispatcher
    if (this.dispatcher != null) {
      this.dispatcher.handleChunk(this);
    }
  }
}
