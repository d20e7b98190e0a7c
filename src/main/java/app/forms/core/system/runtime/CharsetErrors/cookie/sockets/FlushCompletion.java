/*
 * A task that, when executed, calls runReadSync on the CompletionRunner passed to its constructor.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

final class FlushCompletion extends AsyncStream.AsyncTaskBase
{
	private AsyncStream.CompletionRunner callback;
	FlushCompletion(AsyncStream sock,AsyncStream.CompletionRunner callback)
	{
		super();
		this.callback=callback;
	}
	@Override
	public final void execute()
	{
		
		callback.runReadSync();
		
	}
}
