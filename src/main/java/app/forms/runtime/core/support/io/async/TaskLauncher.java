package app.forms.runtime.core.support.io.async;

import app.forms.runtime.core.system.Awaiter;
import app.forms.runtime.core.system.Outcome;
import app.forms.compat.runtime.system.threading.ThreadPoolHelper;

//Call asynchronous operations; the main part of 
// this class is the static launch() method.
// 
public class TaskLauncher {

    /**
     True if operations are queued on the thread pool, 
     otherwise they run inline on the calling thread.
     */
    private static boolean useExecutor = true;


    /**
     Starts an asynchronous operation.
     */
    public static Awaiter launch(
            AsyncOperation operation) {

        // create an object to represent the operation
        app.forms.core.system.base.interop.async.impl.AsyncOperation completion =
                new app.forms.core.system.base.interop.async.impl.AsyncOperation(operation);

        // if we are using an executor...
        if (useExecutor) {

            // queue the new task using the implicit worker pool
            ThreadPoolHelper.queueWorkNoState(
                    new TaskRunner(operation, completion));
        }
        else {

            // execute the operation on the calling thread
            try {
                // Inline mode runs the same try/catch/finally as TaskRunner.run(), so callers see
                // one outcome model whichever branch is taken.
                operation.execute();
            }
            catch (RuntimeException ex) {

                // remember the exception
                operation.getContext().setException(ex);

            }
            finally {

                // complete the operation
                completion.complete();
            }

        }

        // In executor mode this returns before the operation may have run; callers must wait on
        // the result before reading the context.
        return completion;

    }   //launch()


    /**
     Finishes an asynchronous operation.
     */
    public static void finish(Outcome outcome,
                              Awaiter awaiter) {

        // wait until the operation has finished
        awaiter.getSegment().waitInfinite();

        // then rethrow the exception of the given outcome, if any
        outcome.rethrow();

    }   //finish()
}
