/*
 * A task that, when executed, runs the write loop of the CompletionRunner passed to its
 * constructor.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

final class ReadCompletion extends AsyncStream.AsyncTaskBase
{
	private AsyncStream.CompletionRunner callback;
	ReadCompletion(AsyncStream sock,AsyncStream.CompletionRunner callback)
	{
		super();
		this.callback=callback;
	}	
	@Override
	public final void execute()
	{
		
		callback.runWriteLoop();
		
	}
}
