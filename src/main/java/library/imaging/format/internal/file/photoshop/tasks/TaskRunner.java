package library.imaging.format.internal.file.photoshop.tasks;

import app.forms.imaging.codecs.webp.tasks.CompletableTask;
import app.forms.common.runtime.interop.system.core.DeferredValue;
import app.forms.imaging.core.Completable;
import app.forms.runtime.timer.TaskDispatcher;

/** Runs {@link AsyncTask2} work items and reports their completion. */
public class TaskRunner {
    /** When set, tasks are handed to the dispatcher instead of running on the calling thread. */
    private static boolean runInline = true;

    /** Schedule the supplied task and yield a completion handle. */
    public static Completable submit(AsyncTask2 i) {
        // When runInline is false, the task runs on the calling thread, so the returned handle is
        // already complete.
        CompletableTask completable = new CompletableTask(i);
        if (runInline) {
            TaskDispatcher.submit(new TaskCallback(i, completable));
        } else
            try {
                i.doWork();
            } catch (final RuntimeException e) {
                i.getErrorHandler().setError(e);
            } finally {
                completable.complete();
            }
        return completable;
    }

    /** Await completion, then surface any latent error. */
    public static void finish(DeferredValue deferred, Completable completable) {
        // Waiting must come first: the error is stored before completion, so throwIfError sees it
        // only after the wait.
        completable.getResult().awaitIndefinitely();
        deferred.throwIfError();
    }
}
