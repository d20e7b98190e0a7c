package app.forms.runtime.core.support.io.async;

import app.forms.compat.runtime.system.threading.WaitCallback;

/**
 Runs a single asynchronous operation.
 */
final class TaskRunner
    extends WaitCallback    
{

    // the operation to run.
    private AsyncOperation operation;

    // the object that is used to complete the operation
    private app.forms.core.system.base.interop.async.impl.AsyncOperation completion;

    // ************************************************************
    //
    // CONSTRUCTOR

    /**
     Constructor, remembers the objects to use.
     */
    TaskRunner(AsyncOperation operation, app.forms.core.system.base.interop.async.impl.AsyncOperation completion) {
        // Both references are kept as given; run() later calls through both, so neither may be
        // null.
        this.operation = operation;
        this.completion = completion;
    }


    // ************************************************************
    //
    // TASK CALLBACK

    /**
     Runs the operation, records any exception and completes it.
     */
    @Override
    public final void execute(Object state) {

        // Only RuntimeException is caught; an Error skips the record step, but the finally block
        // still completes, so an awaiter is never left waiting.
        try {

            // run the operation
            operation.execute();

        }
        catch (RuntimeException ex) {

            // remember the exception
            operation.getContext().setException(ex);

        }
        finally {

            // run the completion hooks
            completion.complete();
        }

    }   //run()


    // ************************************************************
}
