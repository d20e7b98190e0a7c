/*
 * Base for asynchronous operations. start wraps this object, the instance, the captured arguments
 * and the awaiter in a CompletionTask and hands it to TaskLauncher, and subclasses implement
 * invoke.
 */
package app.forms.runtime.core.system;

public abstract class ProxyBase extends Outcome
{
    public final Awaiter start(Awaiter result, ProxyBase instance, Object capturedArgs)
    {
        return app.forms.runtime.core.support.io.async.TaskLauncher.launch( new CompletionTask(this, this, instance, capturedArgs, result));
    }

    public abstract void invoke(Awaiter awaiter);
}
