/*
 * Adapts an AsyncTask2 to an ObjectAction, so that perform runs the task and stores any
 * RuntimeException in the task's error handler.
 */
package library.imaging.format.internal.file.photoshop.tasks;

import app.forms.imaging.codecs.webp.tasks.CompletableTask;
import app.forms.runtime.timer.ObjectAction;

final class TaskCallback extends ObjectAction {
    private AsyncTask2 task;
    private CompletableTask future;

    TaskCallback(AsyncTask2 i, CompletableTask l) {
        task = i;
        future = l;
    }

    @Override
    public final void perform(Object arg) {
        try {
            task.doWork();
        } catch (final RuntimeException e) {
            task.getErrorHandler().setError(e);
        } finally {
            // This runs even when doWork throws, so anything waiting on the future is released.
            future.complete();
        }
    }
}
