/*
 * Completion record for an asynchronous operation. execute creates one and passes it to a
 * RequestFilter, completing it at once when the filter returns false; otherwise the filter
 * completes it later through complete, succeed or fail. The done flag is guarded by a private lock
 * and mirrored to a SignaledEvent that is created only when a waiter asks for it. The notified
 * flag lets the callback fire at most once per reset, and executeLocked wraps both filter and
 * callback with a ReentrantLock.
 */
package BelmeVia.BelmeVia.BelmeVia.iLiliIu4e28.I1I.BelmeVia.cookie;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.BaseException;
import app.forms.runtime.core.system.ProxyBase;
import app.forms.compat.runtime.system.threading.SignaledEvent;
import app.forms.compat.runtime.system.threading.WaitHandle;

import java.util.concurrent.locks.ReentrantLock;

class TaskFuture implements app.forms.runtime.core.system.Awaiter {
   private boolean succeeded;
   private BaseException error;
   private Object lock = new Object();
   private boolean done;
   private SignaledEvent observer;
   private Object result;
   private ResponseHandler callback;
   private boolean notified;

   public static void execute(RequestFilter operation, ResponseHandler callback) {
      TaskFuture asyncResult = new TaskFuture(callback);

      try {
         // Returning true means the filter will complete the task itself; false means it finished
         // synchronously, so the task is completed here as successful.
         if (!operation.accept(asyncResult)) {
            asyncResult.complete(true);
         }
      } catch (BaseException e) {
         // A BaseException from the filter is stored as the error, which marks the task done and
         // runs the callback.
         asyncResult.fail(true, e);
      }

   }

   public static void executeLocked(ReentrantLock mutex, RequestFilter operation, ResponseHandler callback) {
      RequestFilter wrappedOp = new TryUnlockWrapper(operation, mutex);
      ResponseHandler wrappedCb = new LockingResponseHandler(mutex, callback);
      execute(wrappedOp, wrappedCb);
   }

   private void notifyCallback() {
      if (!this.notified) {
         this.notified = true;
         if (this.callback != null) {
            this.callback.handle(this);
         }

      }
   }

   protected final void reset() {
      this.notified = false;
      this.error = null;
      // notified and error are cleared outside the lock; only done and the event are reset under
      // it.
      synchronized(this.lock) {
         this.done = false;
         if (this.observer != null) {
            this.observer.reset();
         }

      }
   }

   @Override
   public WaitHandle getSegment() {
      synchronized(this.lock) {
         if (this.observer == null) {
            // The event starts signalled if the task is already done, so a waiter that arrives
            // late does not block.
            this.observer = new SignaledEvent(this.done);
         }
      }

      return this.observer;
   }

   @Override
   public Object getResult() {
      return this.result;
   }

   protected TaskFuture(ProxyBase callback, Object result) {
      this.result = result;
      this.callback = new ChangeForwarder(this, callback);
   }

   private TaskFuture(ResponseHandler callback) {
      this.callback = callback;
   }

   final boolean tryAwait(int timeoutMs, boolean alertable) {
      // A completed task returns true without creating the event; otherwise the call waits on the
      // event for up to timeoutMs.
      return this.isCompleted() ? true : this.getSegment().waitOne(timeoutMs, false);
   }

   /**
    * This uses the same notified guard as notifyCallback, so whichever runs first fires the
    * callback and the other does nothing.
    */
   protected final void notifyIfPending() {
      if (!this.notified && this.callback != null) {
         this.notified = true;
         this.callback.handle(this);
      }

   }

   final void complete(boolean successful) {
      // State is set before the callback runs, so a callback that calls hasError or wasSuccessful
      // sees the final values.
      this.succeed(successful);
      this.notifyCallback();
   }

   final boolean hasError() {
      return this.error != null;
   }

   final BaseException getError() {
      return this.error;
   }

   /**
    * Blocks the calling thread with no timeout until the task is done, and returns at once if it
    * already is.
    */
   final void wakeObserver() {
      if (!this.isCompleted()) {
         this.getSegment().waitInfinite();
      }

   }

   @Override
   public boolean isCompleted() {
      synchronized(this.lock) {
         return this.done;
      }
   }

   final void fail(boolean successful, BaseException error) {
      this.succeeded = successful;
      // The error is stored before done is set under the lock, so a waiter woken by the event sees
      // it.
      this.error = error;
      synchronized(this.lock) {
         this.done = true;
         if (this.observer != null) {
            this.observer.set();
         }

      }

      this.notifyCallback();
   }

   /**
    * Unlike complete, this sets the final state and signals waiters but does not fire the
    * callback.
    */
   protected final void succeed(boolean successful) {
      this.succeeded = successful;
      this.error = null;
      synchronized(this.lock) {
         this.done = true;
         if (this.observer != null) {
            this.observer.set();
         }

      }
   }

   public boolean wasSuccessful() {
      return this.succeeded;
   }
}
