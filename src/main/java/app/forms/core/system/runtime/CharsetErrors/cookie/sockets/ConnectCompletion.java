/*
 * A task that, when executed, runs the read step of the CompletionRunner passed to its
 * constructor.
 */
package app.forms.core.system.runtime.CharsetErrors.cookie.sockets;

final class ConnectCompletion extends AsyncStream.AsyncTaskBase
{
	private AsyncStream.CompletionRunner callback;
	ConnectCompletion(AsyncStream.AsyncState state,AsyncStream.CompletionRunner callback)
	{
		super();
		this.callback=callback;
	}	
	@Override
	public final void execute()
	{
		callback.runRead();
	}
	
}
